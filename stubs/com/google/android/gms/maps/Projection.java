// Stand-in for Google Play services' maps API (com.google.android.gms.maps.Projection); the real
// one needs Google Play services, absent here. Web-Mercator from the camera's target and zoom (the
// world is 256 * 2^zoom pixels wide) over the surface's size; tilt and bearing are not drawn.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final double scale, centerX, centerY;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        scale = 256 * Math.pow(2, camera.zoom);
        centerX = worldX(camera.target);
        centerY = worldY(camera.target);
        this.width = width;
        this.height = height;
    }

    private double worldX(LatLng p) {
        return (p.longitude + 180) / 360 * scale;
    }

    private double worldY(LatLng p) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(p.latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(worldX(location) - centerX + width / 2.0),
                (int) Math.round(worldY(location) - centerY + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = (point.x - width / 2.0 + centerX) / scale;
        double y = (point.y - height / 2.0 + centerY) / scale;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }
}
