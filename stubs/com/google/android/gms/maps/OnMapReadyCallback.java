// Stand-in for Google Play services' maps API (com.google.android.gms.maps.OnMapReadyCallback); the
// real one needs Google Play services, absent here.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
