/* Stand-in for Firebase Realtime Database (not served here): a location that can be written. */
package com.google.firebase.database;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    private static long lastPushTime;
    private static int pushCount;

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path);
    }

    public DatabaseReference child(String childPath) {
        List<String> next = new ArrayList<>(path);
        next.addAll(Arrays.asList(childPath.split("/")));
        return new DatabaseReference(db, next);
    }

    public DatabaseReference getRoot() {
        return new DatabaseReference(db, new ArrayList<String>());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** A new child whose key sorts after every key pushed before it. */
    public DatabaseReference push() {
        long now = System.currentTimeMillis();
        synchronized (DatabaseReference.class) {
            pushCount = now == lastPushTime ? pushCount + 1 : 0;
            lastPushTime = now;
            // Example: a second push in millisecond 1000 gets -0000000001000000001; nothing here
            // is random, unlike Firebase's push IDs, which end in random characters.
            return child(String.format("-%013d%06d", now, pushCount));
        }
    }

    public Task<Void> setValue(Object value) {
        db.write(path, value);
        // The task is already complete, because the write is applied in memory at once; Firebase
        // completes it only when the server accepts the write.
        return done();
    }

    public Task<Void> updateChildren(Map<String, Object> values) {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            child(entry.getKey()).setValue(entry.getValue());
        }
        return done();
    }

    public void updateChildren(Map<String, Object> values, CompletionListener listener) {
        listen(updateChildren(values), listener);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public void removeValue(CompletionListener listener) {
        listen(removeValue(), listener);
    }

    private Task<Void> done() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    private void listen(Task<Void> task, final CompletionListener listener) {
        task.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // The error is always null here, so no write ever reports a failure.
                listener.onComplete(null, DatabaseReference.this);
            }
        });
    }
}
