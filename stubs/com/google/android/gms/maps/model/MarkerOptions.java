/* Stand-in for Google Maps (a renderer, not rebuilt): what a new marker looks like. */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    BitmapDescriptor icon;
    LatLng position;
    String title;
    String snippet;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    /**
     * The anchor is ignored here; Play services offsets the icon by it.
     */
    public MarkerOptions anchor(float u, float v) {
        return this;
    }
}
