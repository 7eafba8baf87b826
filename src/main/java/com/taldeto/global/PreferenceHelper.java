/*
 * Wraps the app's default SharedPreferences for strings and booleans: reads return an empty string
 * or false for a missing key, and each write opens a new editor and commits it before returning.
 */
package com.taldeto.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {
    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public PreferenceHelper(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Reads a stored string.
     *
     * @param key
     * @return String, empty if not set
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    /**
     * Stores a string.
     *
     * @param key
     * @param value
     */
    public void putString(String key, String value) {
        editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Replaces any value under the key; commit writes synchronously on the calling thread.
     */
    public void putBoolean(String key, boolean value) {
        editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }
}
