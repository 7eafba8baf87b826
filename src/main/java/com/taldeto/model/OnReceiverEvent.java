/*
 * Immutable event carrying one GPS-availability value as a string, set only by the constructor.
 */
package com.taldeto.model;

import android.support.annotation.Keep;

@Keep
public class OnReceiverEvent {

    private String isGPSAvailable;

    public OnReceiverEvent(String isGPSAvailable) {
        this.isGPSAvailable = isGPSAvailable;
    }

    public String getIsGPSAvailable() {
        return isGPSAvailable;
    }


}
