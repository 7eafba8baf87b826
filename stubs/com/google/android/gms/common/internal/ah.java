/* Stand-in for Google Play services (not served here): argument and state checks. */
package com.google.android.gms.common.internal;

public final class ah {

    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    public static void b(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }
}
