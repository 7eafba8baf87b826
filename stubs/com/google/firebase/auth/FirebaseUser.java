/* Stand-in for Firebase Auth (a sign-in service, not rebuilt): the signed-in account. */
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Never fails here; Firebase may demand a recent sign-in.
     */
    public com.google.android.gms.tasks.Task<Void> updatePassword(String password) {
        return FirebaseAuth.getInstance().updatePassword(uid, password);
    }
}
