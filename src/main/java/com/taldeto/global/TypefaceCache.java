package com.taldeto.global;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class TypefaceCache {
    /**
     * Static, so fonts stay cached for the life of the process, keyed by file name under fonts/.
     */
    private static HashMap<String, Typeface> typefaceCache = new HashMap<>();
    /**
     * Loads a font from assets/fonts and caches it by name.
     *
     * @return Typeface, or null if it could not be loaded
     */
    public static Typeface loadTypeface(String path,Context context) {
        Typeface typeface = typefaceCache.get(path);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + path);
            } catch (Exception e) {
                // A failed load returns null and caches nothing, so a later call tries the load
                // again.
                return typeface;
            }

            typefaceCache.put(path, typeface);
        }
        return typeface;
    }

}
