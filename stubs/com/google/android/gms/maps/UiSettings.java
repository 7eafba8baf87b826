/* Stand-in for Google Maps (a renderer, not rebuilt). */
package com.google.android.gms.maps;

public class UiSettings {

    /**
     * Does nothing in this stub.
     */
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
