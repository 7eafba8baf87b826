/* Stand-in for Google Play services (not served here): runs a listener's clean-up when the Activity
 * it was registered with stops. */
package com.google.android.gms.d;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class wo implements Application.ActivityLifecycleCallbacks {

    private static final wo INSTANCE = new wo();

    private final Map<Object, Runnable> onStop = new HashMap<>();
    private final Map<Object, Activity> owners = new HashMap<>();

    public static wo a() {
        return INSTANCE;
    }

    public synchronized void a(Activity activity, Object listener, Runnable runnable) {
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        activity.getApplication().registerActivityLifecycleCallbacks(this);
        onStop.put(listener, runnable);
        owners.put(listener, activity);
    }

    public synchronized void a(Object listener) {
        onStop.remove(listener);
        owners.remove(listener);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Map<Object, Runnable> due = new HashMap<>();
        synchronized (this) {
            for (Map.Entry<Object, Activity> entry : owners.entrySet()) {
                if (entry.getValue() == activity) {
                    due.put(entry.getKey(), onStop.get(entry.getKey()));
                }
            }
        }
        for (Runnable runnable : due.values()) {
            runnable.run();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
