/* Stand-in for Firebase Storage (not served here): keeps uploaded files under the app's own files
 * folder, storage/<path>. */
package com.google.firebase.storage;

import android.content.Context;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    private final Context context;

    private FirebaseStorage(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            try {
                // The running app, as the real library finds it at start-up.
                Context app = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                instance = new FirebaseStorage(app);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(context, new File(context.getFilesDir(), "storage"));
    }
}
