// Stand-in for Google Play services' location API (com.google.android.gms.location.LocationRequest);
// the real one needs Google Play services, absent here. The device's LocationManager serves the
// updates from every enabled provider, at most once per interval; priority and fastest interval
// are accepted and not used.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    long interval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
