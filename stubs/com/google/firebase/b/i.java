/* Stand-in for Firebase Storage (not served here): the base of a storage task. It keeps its
 * success, failure and progress listeners in the first commit's y, which calls them back through
 * m when the task's state shares a bit with their mask. */
package com.google.firebase.b;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.OnProgressListener;

public abstract class i<TResult extends i.a_2> {

    /** A task's state as a snapshot: the error it failed with, if any. */
    public interface a_2 {
        Exception getError();
    }

    protected static final int SUCCESS = 1, FAILURE = 2, PROGRESS = 4;

    final Object a = new Object();
    private int state;

    private final y<OnSuccessListener<? super TResult>, TResult> success =
            new y<>(this, SUCCESS, new m<OnSuccessListener<? super TResult>, TResult>() {
                @Override
                public void a(OnSuccessListener<? super TResult> listener, TResult result) {
                    listener.onSuccess(result);
                }
            });
    private final y<OnFailureListener, TResult> failure =
            new y<>(this, FAILURE, new m<OnFailureListener, TResult>() {
                @Override
                public void a(OnFailureListener listener, TResult result) {
                    listener.onFailure(result.getError());
                }
            });
    private final y<OnProgressListener<? super TResult>, TResult> progress =
            new y<>(this, PROGRESS, new m<OnProgressListener<? super TResult>, TResult>() {
                @Override
                public void a(OnProgressListener<? super TResult> listener, TResult result) {
                    listener.onProgress(result);
                }
            });

    int k() {
        return state;
    }

    TResult l() {
        return snapshot();
    }

    protected abstract TResult snapshot();

    /** Moves the task to a new state and tells the listeners that wait for it. */
    protected void moveTo(int newState) {
        synchronized (a) {
            state = newState;
        }
        success.a();
        failure.a();
        progress.a();
    }

    public i<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        success.a(null, null, listener);
        return this;
    }

    public i<TResult> addOnFailureListener(OnFailureListener listener) {
        failure.a(null, null, listener);
        return this;
    }

    public i<TResult> addOnProgressListener(OnProgressListener<? super TResult> listener) {
        progress.a(null, null, listener);
        return this;
    }
}
