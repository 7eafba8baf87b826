/* Stand-in for Google Play services Location (a device service, not rebuilt). */
package com.google.android.gms.location;

public class LocationSettingsRequest {

    public static final class Builder {

        /**
         * Requests are dropped here, so the settings check never sees them.
         */
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
