// Stand-in for the view of Google Play services' map (the real renderer needs Google Play services,
// absent here): a plain surface in a light colour per map type that draws the polylines and the
// marker icons. A tap on a marker's icon goes to the marker-click listener (by default: centre on it
// and show its info window), a tap elsewhere to the map-click listener; a long press on a draggable
// marker drags it (marker-drag listener); any other drag pans the map. The info window and the
// my-location button are child views.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

/**
 * Handles one pointer only, so a drag pans; the real map view also zooms, rotates and tilts by
 * gestures, which this surface ignores.
 */
class MapSurface extends FrameLayout {
    /** Background per map type: none, normal, satellite, terrain, hybrid. */
    private static final int[] COLORS = {0xFFFFFFFF, 0xFFF1EEE6, 0xFFCFD9C4, 0xFFE4EAD3, 0xFFD6DDCB};
    final GoogleMap map = new GoogleMap(this);
    final ImageView myLocationButton;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable longPress = this::startDrag;
    private float downX, downY, lastX, lastY;
    private boolean moved;
    private Marker pressed, dragged;

    MapSurface(Context context) {
        super(context);
        setWillNotDraw(false);
        myLocationButton = new ImageView(context);
        myLocationButton.setImageResource(android.R.drawable.ic_menu_mylocation);
        myLocationButton.setContentDescription("My Location");
        myLocationButton.setVisibility(GONE);
        myLocationButton.setOnClickListener(v -> clickMyLocationButton());
        addView(myLocationButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(COLORS[map.getMapType()]);
        Projection projection = map.getProjection();
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline line : map.polylines) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            Point from = null;
            for (LatLng point : line.getPoints()) {
                Point to = projection.toScreenLocation(point);
                if (from != null) {
                    canvas.drawLine(from.x, from.y, to.x, to.y, paint);
                }
                from = to;
            }
        }
        for (Marker marker : map.markers) {
            RectF box = marker.getIconBounds(getContext(), projection);
            canvas.drawBitmap(marker.getIconBitmap(getContext()), box.left, box.top, null);
        }
    }

    /**
     * Places the info window above its marker's icon.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View window = map.infoWindow;
        if (window != null) {
            RectF box = map.infoWindowMarker.getIconBounds(getContext(), map.getProjection());
            int x = Math.round(box.centerX()) - window.getMeasuredWidth() / 2;
            int y = Math.round(box.top) - window.getMeasuredHeight();
            window.layout(x, y, x + window.getMeasuredWidth(), y + window.getMeasuredHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                pressed = markerAt(x, y);
                if (pressed != null && pressed.isDraggable()) {
                    postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    dragged.setPosition(map.getProjection().fromScreenLocation(new Point(Math.round(x), Math.round(y))));
                    if (map.onMarkerDragListener != null) {
                        map.onMarkerDragListener.onMarkerDrag(dragged);
                    }
                } else if (moved || Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                    removeCallbacks(longPress);
                    if (map.getUiSettings().scrollGesturesEnabled) {
                        map.moveCamera(CameraUpdateFactory.scrollBy(lastX - x, lastY - y));
                    }
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPress);
                if (dragged != null) {
                    if (map.onMarkerDragListener != null) {
                        map.onMarkerDragListener.onMarkerDragEnd(dragged);
                    }
                    dragged = null;
                } else if (!moved) {
                    tap(x, y);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                dragged = null;
                break;
        }
        return true;
    }

    private void startDrag() {
        dragged = pressed;
        if (map.onMarkerDragListener != null) {
            map.onMarkerDragListener.onMarkerDragStart(dragged);
        }
    }

    private void tap(float x, float y) {
        Marker marker = markerAt(x, y);
        if (marker != null) {
            if (map.onMarkerClickListener == null || !map.onMarkerClickListener.onMarkerClick(marker)) {
                map.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                marker.showInfoWindow();
            }
            return;
        }
        if (map.infoWindowMarker != null) {
            map.infoWindowMarker.hideInfoWindow();
        }
        if (map.onMapClickListener != null) {
            map.onMapClickListener.onMapClick(map.getProjection().fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    /**
     * The topmost marker whose icon, widened by 8 dp, holds the point.
     */
    private Marker markerAt(float x, float y) {
        Projection projection = map.getProjection();
        float slop = 8 * getResources().getDisplayMetrics().density;
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            RectF box = map.markers.get(i).getIconBounds(getContext(), projection);
            box.inset(-slop, -slop);
            if (box.contains(x, y)) {
                return map.markers.get(i);
            }
        }
        return null;
    }

    /**
     * Without a listener that consumes the click, centres the map on the device's last known fix.
     */
    private void clickMyLocationButton() {
        if (map.onMyLocationButtonClickListener != null && map.onMyLocationButtonClickListener.onMyLocationButtonClick()) {
            return;
        }
        LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (fix == null) {
            fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (fix != null) {
            map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(fix.getLatitude(), fix.getLongitude())));
        }
    }
}
