package com.google.firebase.b;

import android.app.Activity;
import android.os.Build;

import com.google.android.gms.common.internal.ah;
import com.google.android.gms.d.wo;
import com.google.android.gms.d.wv;

import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

/**
 * A class that registers listeners and notifies them when events occur.
 */
final class y<TListenerType, TResult extends i.a_2> {
  m<TListenerType, TResult> e;

  private final Queue<TListenerType> a = new ConcurrentLinkedQueue<TListenerType>();

  /**
   * A mapping between listener and executor; we will use it to dispatch events to listeners.
   */
  private final HashMap<TListenerType, wv> b = new HashMap<>();

  private i<TResult> c;

  /** A mask on event types. */
  private int d;

  public y(i<TResult> task, int eventMask, m<TListenerType, TResult> callback) {
      this.c = task;
      this.d = eventMask;
      this.e = callback;
  }

  /**
   * Notify all listeners of the event for the specified task if the event type matches the mask.
   */
  public final void a() {
    // Only fires when c.k() shares at least one bit with the mask; a zero mask never notifies.
    if ((c.k() & d) != 0) {
        final TResult result = c.l();
      for (final TListenerType listener : a) {
        // A listener still queued but with no executor entry is skipped, so it receives nothing.
        final wv executor = b.get(listener);
        if (executor != null) {
          executor.a(new l(this, listener, result));
        }
      }
    }
  }

  /**
   * Registers a listener.
   *
   * @param activity optional activity whose lifecycle unregisters the listener
   * @param executor for notifying listener
   * @param listener to be registered
   */
  public final void a(
      final Activity activity, Executor executor, final TListenerType listener) {
    ah.a(listener);

    final boolean wasAlreadyComplete;
    final wv listenerExecutor;
    // The mask test and the add share c.a's lock, so the replay below matches the state when the
    // listener joined.
    synchronized (c.a) {
      wasAlreadyComplete = (c.k() & d) != 0;
      // Add listener to collection of listeners.
      a.add(listener);

      // Registering the same listener again queues it twice but keeps only the newest executor, so
      // each event reaches it twice.
      listenerExecutor = new wv(executor);
      b.put(listener, listenerExecutor);

      // Register an activity connector if an activity was given
      if (activity != null) {
        // Activity.isDestroyed exists only from API 17; older platforms skip this check.
        if (Build.VERSION.SDK_INT >= 17) {
          ah.b(!activity.isDestroyed(), "Activity is already destroyed!");
        }

        // Register an auto unregister callback
        wo.a().a(activity, listener, new z(this, listener));
      }
    }

    // Fire post-registration handler for listener for any completion notification that was missed.
    if (wasAlreadyComplete) {
        // Runs outside the lock, through this listener's own executor.
        final TResult result = c.l();
        listenerExecutor.a(new aa(this, listener, result));
    }
  }

  public final void a(TListenerType listener) {
    ah.a(listener);

    // Removes one queued copy and the executor entry; any duplicate left queued is then skipped by
    // a().
    synchronized (c.a) {
      b.remove(listener);
      a.remove(listener);
      wo.a().a(listener);
    }
  }
}
