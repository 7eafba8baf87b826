/* Stand-in for Firebase Storage (not served here): raises one event on one listener. */
package com.google.firebase.b;

interface m<TListenerType, TResult> {
    void a(TListenerType listener, TResult result);
}
