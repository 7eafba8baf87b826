/* Stand-in for Google Maps (a renderer, not rebuilt): a marker on the map, shown as a line with its
 * icon, title, snippet and position. */
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public final class Marker {

    public final TextView view;
    private final MarkerOptions options;

    public Marker(Context context, MarkerOptions options) {
        this.options = options;
        view = new TextView(context);
        // A null icon shows no image here, where Play services draws its default pin.
        Drawable icon = options.icon == null ? null : options.icon.bitmap != null
                ? new BitmapDrawable(context.getResources(), options.icon.bitmap)
                : context.getResources().getDrawable(options.icon.resource);
        view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        show();
    }

    public void setPosition(LatLng position) {
        options.position = position;
        show();
    }

    private void show() {
        view.setText((options.title == null ? "" : options.title)
                + (options.snippet == null ? "" : " (" + options.snippet + ")") + " @ " + options.position);
    }
}
