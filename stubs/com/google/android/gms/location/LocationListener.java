/* Stand-in for Google Play services Location (a device service, not rebuilt). */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
