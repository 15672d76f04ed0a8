// Stand-in for Google Play services' maps API (com.google.android.gms.maps.model.CircleOptions);
// the real one needs Google Play services, absent here. The app builds these options but never adds
// a circle to the map, so the values are not kept.
package com.google.android.gms.maps.model;

public final class CircleOptions {

    public CircleOptions strokeWidth(float width) {
        return this;
    }

    public CircleOptions strokeColor(int color) {
        return this;
    }

    public CircleOptions fillColor(int color) {
        return this;
    }
}
