/* Stand-in for Firebase Storage (not served here): copies the picked file's bytes into storage on
 * the main looper, reporting progress, then success (its download URL is the stored file's Uri) or
 * failure. */
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.b.i;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UploadTask extends i<UploadTask.TaskSnapshot> {

    private final File target;
    private long transferred;
    private long total = -1;
    private Exception error;

    UploadTask(final Context context, final Uri uri, File target) {
        this.target = target;
        // The whole copy runs on the main thread, unlike Firebase, which uploads in the
        // background.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                upload(context, uri);
            }
        });
    }

    private void upload(Context context, Uri uri) {
        target.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            total = in.available();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                transferred += n;
            }
            total = transferred;
            // Listeners get a single progress event after the whole copy, unlike Firebase, which
            // reports progress as the bytes go up.
            moveTo(PROGRESS);
            moveTo(SUCCESS);
        } catch (IOException | RuntimeException e) {
            error = e;
            moveTo(FAILURE);
        }
    }

    @Override
    protected TaskSnapshot snapshot() {
        return new TaskSnapshot(transferred, total, Uri.fromFile(target), error);
    }

    public static class TaskSnapshot implements i.a_2 {

        private final long transferred;
        private final long total;
        private final Uri downloadUrl;
        private final Exception error;

        TaskSnapshot(long transferred, long total, Uri downloadUrl, Exception error) {
            this.transferred = transferred;
            this.total = total;
            this.downloadUrl = downloadUrl;
            this.error = error;
        }

        public long getBytesTransferred() {
            return transferred;
        }

        public long getTotalByteCount() {
            return total;
        }

        public Uri getDownloadUrl() {
            return downloadUrl;
        }

        @Override
        public Exception getError() {
            return error;
        }
    }
}
