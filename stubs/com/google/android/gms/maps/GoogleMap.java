/* Stand-in for Google Maps (a renderer, not rebuilt): keeps the markers and the camera, and shows
 * each marker as a line of text with its icon. */
package com.google.android.gms.maps;

import android.widget.LinearLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final LinearLayout markers;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera;

    GoogleMap(LinearLayout markers) {
        this.markers = markers;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers.getContext(), options);
        markers.addView(marker.view);
        return marker;
    }

    public void clear() {
        markers.removeAllViews();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * These map settings do nothing in this stub; Play services changes the drawn map by them.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMapType(int type) {
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    public void setIndoorEnabled(boolean enabled) {
    }

    public void setBuildingsEnabled(boolean enabled) {
    }
}
