/* Stand-in for Firebase Storage (not served here): a place for one file. */
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class StorageReference {

    private final Context context;
    private final File file;

    StorageReference(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    public StorageReference child(String path) {
        return new StorageReference(context, new File(file, path));
    }

    public UploadTask putFile(Uri uri) {
        return new UploadTask(context, uri, file);
    }
}
