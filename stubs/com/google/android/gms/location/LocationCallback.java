// Stand-in for Google Play services' location API (com.google.android.gms.location.LocationCallback);
// the real one needs Google Play services, absent here.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
