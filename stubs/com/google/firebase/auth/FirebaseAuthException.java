/* Stand-in for Firebase Auth (a sign-in service, not rebuilt): a refused call. */
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {

    /**
     * Takes a message only; Firebase's also takes an error code.
     */
    public FirebaseAuthException(String message) {
        super(message);
    }
}
