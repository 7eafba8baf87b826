/* Stand-in for Google Play services Tasks (not served here): the result of an asynchronous call.
 * Listeners are called back on the main looper, never inside the call that adds them. */
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();
    private boolean complete;
    private Exception exception;

    Task() {
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listeners.add(listener);
        if (complete) {
            post(listener);
        }
        return this;
    }

    /**
     * The Activity is ignored here, so the listener outlives it; Play services drops it when the
     * Activity stops.
     */
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(listener);
    }

    void finish(TResult result, Exception exception) {
        this.exception = exception;
        complete = true;
        for (OnCompleteListener<TResult> listener : listeners) {
            post(listener);
        }
    }

    private void post(final OnCompleteListener<TResult> listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
    }
}
