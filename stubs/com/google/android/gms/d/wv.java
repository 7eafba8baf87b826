/* Stand-in for Google Play services (not served here): runs callbacks on the given Executor, or on
 * the main looper when there is none. */
package com.google.android.gms.d;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class wv {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Executor executor;

    public wv(Executor executor) {
        this.executor = executor;
    }

    public void a(Runnable runnable) {
        if (executor != null) {
            executor.execute(runnable);
        } else {
            MAIN.post(runnable);
        }
    }
}
