/* Stand-in for Firebase Auth (a sign-in service, not rebuilt): accounts kept in memory for the
 * life of the process, one signed-in user at a time. */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private final Map<String, String[]> accounts = new HashMap<>(); // email -> {uid, password}
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Email and password are stored unchecked here; Firebase rejects a malformed email or a
     * password under six characters.
     */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        if (accounts.containsKey(email)) {
            source.setException(new FirebaseAuthException("The email address is already in use by another account."));
        } else {
            String uid = UUID.randomUUID().toString().replace("-", "");
            accounts.put(email, new String[]{uid, password});
            currentUser = new FirebaseUser(uid);
            source.setResult(new AuthResult());
        }
        return source.getTask();
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        String[] account = accounts.get(email);
        if (account == null) {
            source.setException(new FirebaseAuthException("No account has this email."));
        } else if (!account[1].equals(password)) {
            source.setException(new FirebaseAuthException("The password is wrong."));
        } else {
            currentUser = new FirebaseUser(account[0]);
            source.setResult(new AuthResult());
        }
        return source.getTask();
    }

    /**
     * Nothing is sent here; success only means the account exists.
     */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        if (accounts.containsKey(email)) {
            source.setResult(null);
        } else {
            source.setException(new FirebaseAuthException("No account has this email."));
        }
        return source.getTask();
    }

    synchronized Task<Void> updatePassword(String uid, String password) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        for (String[] account : accounts.values()) {
            if (account[0].equals(uid)) {
                account[1] = password;
            }
        }
        source.setResult(null);
        return source.getTask();
    }

    public void signOut() {
        currentUser = null;
    }
}
