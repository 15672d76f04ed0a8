// Stand-in for Google Play services' location API
// (com.google.android.gms.location.LocationSettingsRequest); the real one needs Google Play
// services, absent here. The stand-in check only asks whether GPS or network location is on, so
// the request keeps nothing.
package com.google.android.gms.location;

public final class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    public static final class Builder {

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
