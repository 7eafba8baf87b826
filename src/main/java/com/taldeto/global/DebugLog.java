/*
 * Writes error-level log lines only while the static debugEnabled flag, initially false, is true.
 */
package com.taldeto.global;

import android.util.Log;

public class DebugLog {
    static boolean debugEnabled = false;

    public static void logError(String tag, String message) {
        if (debugEnabled) {
            Log.e(tag, message);
        }
    }

}
