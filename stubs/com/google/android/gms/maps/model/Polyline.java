// Stand-in for Google Play services' maps API (com.google.android.gms.maps.model.Polyline); the
// real one needs Google Play services, absent here. GoogleMap.addPolyline makes it from a copy of
// the options' points, so later changes to the options do not reach it.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final GoogleMap map;
    private List<LatLng> points;
    private final int color;
    private final float width;

    /**
     * Made by the stand-in GoogleMap.addPolyline only.
     */
    public Polyline(GoogleMap map, PolylineOptions options) {
        this.map = map;
        points = new ArrayList<>(options.points);
        color = options.color;
        width = options.width;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        map.refresh();
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }
}
