/* Stand-in for Firebase Storage (not served here): drops a listener of y when its Activity stops. */
package com.google.firebase.b;

@SuppressWarnings({"rawtypes", "unchecked"})
final class z implements Runnable {

    private final y owner;
    private final Object listener;

    z(y owner, Object listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        owner.a(listener);
    }
}
