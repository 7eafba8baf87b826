/*
 * Holds one integer online flag, defaulting to 0 until the setter runs.
 */
package com.taldeto.model;

import android.support.annotation.Keep;

@Keep
public class Online {

    private int isOnline;

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }
}
