// Stand-in for Google Play services' maps API (com.google.android.gms.maps.model.Marker); the real
// one needs Google Play services, absent here. GoogleMap.addMarker makes it; the stand-in map
// surface draws its icon and hit-tests taps through getIconBounds.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;

public final class Marker {
    private final GoogleMap map;
    private final String id;
    private LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private final boolean draggable;
    private final float anchorU, anchorV;

    /**
     * Made by the stand-in GoogleMap.addMarker only.
     */
    public Marker(GoogleMap map, String id, MarkerOptions options) {
        this.map = map;
        this.id = id;
        position = options.position;
        title = options.title;
        icon = options.icon != null ? options.icon : BitmapDescriptorFactory.defaultMarker(0);
        draggable = options.draggable;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        map.refresh();
    }

    public String getTitle() {
        return title;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void remove() {
        map.removeMarker(this);
    }

    public void showInfoWindow() {
        map.setInfoWindow(this, true);
    }

    public void hideInfoWindow() {
        map.setInfoWindow(this, false);
    }

    /**
     * Stand-in only: the icon the surface draws.
     */
    public Bitmap getIconBitmap(Context context) {
        return icon.getBitmap(context);
    }

    /**
     * Stand-in only: where the icon sits on the screen, its anchor on the marker's position.
     */
    public RectF getIconBounds(Context context, Projection projection) {
        Bitmap b = icon.getBitmap(context);
        Point p = projection.toScreenLocation(position);
        float left = p.x - anchorU * b.getWidth(), top = p.y - anchorV * b.getHeight();
        return new RectF(left, top, left + b.getWidth(), top + b.getHeight());
    }
}
