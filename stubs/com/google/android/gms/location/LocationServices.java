/* Stand-in for Google Play services Location (a device service, not rebuilt): fixes come from the
 * device's android.location.LocationManager, and the settings check asks whether GPS is on. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class LocationServices {

    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static final SettingsApi SettingsApi = new SettingsApi();

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static class FusedLocationProviderApi {

        @SuppressWarnings("MissingPermission")
        public Location getLastLocation(GoogleApiClient client) {
            // Only the GPS provider's last fix is read here, unlike Play services, which fuses
            // several sources.
            return locationManager(client).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }

        @SuppressWarnings("MissingPermission")
        public void requestLocationUpdates(final GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            locationManager(client).requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval,
                    request.smallestDisplacement, new android.location.LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            // Updates end lazily here: after disconnect the GPS listener stays
                            // registered until its next fix, whereas Play services stops them with
                            // the client.
                            if (client.isConnected()) {
                                listener.onLocationChanged(location);
                            } else {
                                locationManager(client).removeUpdates(this);
                            }
                        }

                        @Override
                        public void onStatusChanged(String provider, int status, Bundle extras) {
                        }

                        @Override
                        public void onProviderEnabled(String provider) {
                        }

                        @Override
                        public void onProviderDisabled(String provider) {
                        }
                    }, Looper.getMainLooper());
        }
    }

    public static class SettingsApi {

        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
            // Only whether GPS is on is checked; the request is ignored, unlike Play services,
            // which checks what it asks for.
            boolean gps = locationManager(client).isProviderEnabled(LocationManager.GPS_PROVIDER);
            return new PendingResult<>(new LocationSettingsResult(new Status(
                    gps ? LocationSettingsStatusCodes.SUCCESS : LocationSettingsStatusCodes.RESOLUTION_REQUIRED)));
        }
    }
}
