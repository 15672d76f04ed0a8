// Stand-in for Google Play services' maps API (com.google.android.gms.maps.CameraUpdateFactory);
// the real one needs Google Play services, absent here.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate((c, p) -> new CameraPosition(latLng, c.zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((c, p) -> new CameraPosition(latLng, zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((c, p) -> new CameraPosition(c.target, zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate((c, p) -> cameraPosition);
    }

    /**
     * Moves the camera by the given pixels: positive x to the right, positive y down.
     */
    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        return new CameraUpdate((c, p) -> {
            Point center = p.toScreenLocation(c.target);
            LatLng target = p.fromScreenLocation(new Point(Math.round(center.x + xPixel), Math.round(center.y + yPixel)));
            return new CameraPosition(target, c.zoom, c.tilt, c.bearing);
        });
    }
}
