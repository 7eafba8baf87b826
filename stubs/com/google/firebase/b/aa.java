/* Stand-in for Firebase Storage (not served here): raises, for a listener that joined late, the event it missed. */
package com.google.firebase.b;

@SuppressWarnings({"rawtypes", "unchecked"})
final class aa implements Runnable {

    private final y owner;
    private final Object listener;
    private final i.a_2 result;

    aa(y owner, Object listener, i.a_2 result) {
        this.owner = owner;
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        owner.e.a(listener, result);
    }
}
