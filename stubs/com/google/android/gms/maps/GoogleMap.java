// Stand-in for Google Play services' maps API (com.google.android.gms.maps.GoogleMap); the real
// one needs Google Play services, absent here. It keeps the markers, polylines, camera, map type and
// listeners; its surface (MapSurface) draws them and turns touches into the listeners' calls.
// Camera moves take effect at once (animateCamera does not animate).
package com.google.android.gms.maps;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the map's state in plain lists and fields that MapSurface draws from; unlike the real map,
 * nothing here loads tiles, draws a traffic layer or shows the device's position.
 */
public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    final MapSurface surface;
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings(this);
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    boolean myLocationEnabled;
    private int nextId;
    Marker infoWindowMarker;
    View infoWindow;
    private InfoWindowAdapter infoWindowAdapter;
    OnMapClickListener onMapClickListener;
    OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    OnMarkerDragListener onMarkerDragListener;
    OnMyLocationButtonClickListener onMyLocationButtonClickListener;

    GoogleMap(MapSurface surface) {
        this.surface = surface;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, "m" + nextId++, options);
        markers.add(marker);
        refresh();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        refresh();
        return polyline;
    }

    public void clear() {
        if (infoWindowMarker != null) {
            setInfoWindow(infoWindowMarker, false);
        }
        markers.clear();
        polylines.clear();
        refresh();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.move.apply(camera, getProjection());
        refresh();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * Uses the surface's size, or the display's while the surface is not laid out.
     */
    public Projection getProjection() {
        DisplayMetrics metrics = surface.getResources().getDisplayMetrics();
        boolean laidOut = surface.getWidth() > 0 && surface.getHeight() > 0;
        return new Projection(camera, laidOut ? surface.getWidth() : metrics.widthPixels,
                laidOut ? surface.getHeight() : metrics.heightPixels);
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
        refresh();
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        // The flag is only stored and never drawn, unlike the real map, which shows a traffic
        // layer when it is on.
        trafficEnabled = enabled;
    }

    /**
     * Only shows or hides the button; the real map also draws the device's position and throws
     * SecurityException without a location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        refresh();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        onMarkerDragListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        onMyLocationButtonClickListener = listener;
    }

    /**
     * Stand-in only (Marker.remove).
     */
    public void removeMarker(Marker marker) {
        setInfoWindow(marker, false);
        markers.remove(marker);
        refresh();
    }

    /**
     * Stand-in only (Marker.showInfoWindow / hideInfoWindow). The window is the adapter's view, or
     * the title, shown on the surface above the marker; a click on it is an info-window click.
     */
    public void setInfoWindow(Marker marker, boolean shown) {
        if (!shown && marker != infoWindowMarker) {
            return;
        }
        surface.removeView(infoWindow);
        infoWindowMarker = null;
        infoWindow = null;
        View view = null;
        if (shown && infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                view = infoWindowAdapter.getInfoContents(marker);
            }
        }
        // When the adapter gives no view, the real map shows a default window with the title and
        // the snippet; this one shows the title alone.
        if (shown && view == null && !TextUtils.isEmpty(marker.getTitle())) {
            TextView title = new TextView(surface.getContext());
            title.setText(marker.getTitle());
            title.setTextColor(Color.BLACK);
            title.setBackgroundColor(Color.WHITE);
            title.setPadding(24, 16, 24, 16);
            view = title;
        }
        if (view != null) {
            infoWindowMarker = marker;
            infoWindow = view;
            view.setTag("info_window");
            view.setOnClickListener(v -> {
                if (onInfoWindowClickListener != null) {
                    onInfoWindowClickListener.onInfoWindowClick(marker);
                }
            });
            // The view is added as a live child, so its own widgets take touches, unlike the real
            // map, which draws an info window as a still image.
            surface.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        refresh();
    }

    /**
     * Stand-in only: redraws the surface after a change.
     */
    public void refresh() {
        surface.myLocationButton.setVisibility(myLocationEnabled && uiSettings.myLocationButtonEnabled ? View.VISIBLE : View.GONE);
        surface.requestLayout();
        surface.invalidate();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }
}
