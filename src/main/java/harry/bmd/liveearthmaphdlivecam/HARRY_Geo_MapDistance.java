/*
 * Keeps a distance-measuring path on a GoogleMap in response to touch events. The path is a list
 * of entries that alternate between vertices and midpoints; it is drawn as markers, a polyline and
 * a distance label for each segment. downEvent either adds a vertex at the tap or selects a nearby
 * marker and starts a drag. down turns a tapped midpoint into a vertex, move and dragMarker carry
 * the selected vertex with the finger, up redraws with fresh labels, and deleteMarkerByUser
 * removes the selected vertex. position, isdragging, ontouchmarker and lastx/lasty carry the
 * selection and drag state from one event to the next. After each redraw the listener's
 * displayArea is called, and that callback can read the totals from computeArea or
 * computePerimeter.
 */
package harry.bmd.liveearthmaphdlivecam;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;

import harry.bmd.liveearthmaphdlivecam.Utils.HARRY_Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Registers itself as a preference listener so that a change to the distance unit redraws the
 * segment labels in the new unit.
 */
public class HARRY_Geo_MapDistance implements SharedPreferences.OnSharedPreferenceChangeListener {

    GoogleMap mMap;
    /**
     * Entries alternate vertex, midpoint, vertex, so vertices sit at even indices, as in [V0, M,
     * V1, M, V2]. A trailing midpoint after the last vertex is treated as a closing midpoint
     * toward entry 0. Most index arithmetic below (position ± 1, ± 2) relies on this alternation.
     */
    ArrayList<HARRY_Geo_DragMarker> dragMarkerList = new ArrayList<>();
    HARRY_RefreshListener refreshListener;
    /**
     * Points passed to the polyline by the last redraw; computeArea and computePerimeter read it,
     * so their result reflects the last drawn state.
     */
    ArrayList<LatLng> varPoint = new ArrayList<>();

    /**
     * Index into dragMarkerList of the selected entry, or -1 when nothing is selected.
     */
    int position = -1;
    Polyline polyline;
    boolean isMarkerSelected = false;
    boolean isup = true;
    /**
     * True while the current touch is on the dragged pin; dragMarker moves the vertex only when
     * this and isdragging are both true.
     */
    boolean ontouchmarker = false;
    /**
     * True from the touch that grabs a marker until a tap lands outside the drag box; while true,
     * the selected vertex is drawn with the larger drag pin.
     */
    boolean isdragging = false;

    /**
     * Normal-mode colours, read from preferences once in the constructor.
     */
    int MARKER_COLOR;
    int DRAG_COLOR;
    int TRANS_AREA_COLOR;
    int LINE_COLOR;

    /**
     * Edit-mode colours; they are set only in setEditData.
     */
    int EDIT_MARKER_COLOR;
    int EDIT_TRANS_AREA_COLOR;
    int EDIT_LINE_COLOR;
    int mpwidth, mpheight;
    Drawable dmidpoint;
    /**
     * The edit_ bitmaps stay null until setEditData builds them, yet resetPolygon and dragMarker
     * pick them whenever isEdit is true.
     */
    Bitmap midMarker, edit_midMarker;
    int midwidth, midheight;
    Drawable dmarker_point;
    Bitmap bigMarker, edit_bigMarker;
    /**
     * Background and arrow drawables that are combined into the drag pin bitmap mapMarker.
     */
    BitmapDrawable dmapmarker, updmapmarker;
    Bitmap mapMarker;
    int mmwidth, mmheight;

    /**
     * Id used as the preference key for the distance unit; -1 means none, and defaultId is used
     * instead.
     */
    int selectedId = -1;

    Context mapContext;
    boolean isEdit = false;


    /**
     * Fallback preference key for the distance unit when no selectedId is set.
     */
    int defaultId = -10;


    /**
     * Kept as a field; SharedPreferences holds registered listeners only weakly, so this object
     * must stay referenced elsewhere for the unit change callback to keep arriving.
     */
    SharedPreferences preferences;

    /**
     * Starts with an empty path and no selection, and prebuilds the three marker bitmaps in the
     * normal colours so redraws only wrap existing bitmaps.
     */
    public HARRY_Geo_MapDistance(GoogleMap googleMaps, HARRY_RefreshListener refreshlistener, Context context) {

        this.mMap = googleMaps;
        dragMarkerList.clear();
        position = -1;
        isMarkerSelected = false;
        this.refreshListener = refreshlistener;
        this.mapContext = context;

        int displayWidth = context.getResources().getDisplayMetrics().widthPixels;
        int displayHeight = context.getResources().getDisplayMetrics().heightPixels;

        /****** Paint Color setup***************/
        MARKER_COLOR = HARRY_PreferenceManager.getColorForMarker();
        DRAG_COLOR = HARRY_PreferenceManager.getColorForDrag();

        TRANS_AREA_COLOR = HARRY_Utils.setTransparency(MARKER_COLOR, 0.35f);
        LINE_COLOR = MARKER_COLOR;

        mpwidth = 40;
        mpheight = 40;

        /********** Denotes vertex Marker********/
        dmarker_point = mapContext.getResources().getDrawable(R.drawable.dmarker);
        // A 40×40 vertex dot; SRC_IN keeps the drawable's alpha shape and replaces its colour with
        // MARKER_COLOR.
        bigMarker = convertToBitmap(dmarker_point, mpwidth, mpheight, MARKER_COLOR, false);
        bigMarker = Bitmap.createScaledBitmap(bigMarker, mpwidth, mpheight, false);

        // Mid points
        midwidth = 26;
        midheight = 26;

        dmidpoint = mapContext.getResources().getDrawable(R.drawable.dmarker_mid);
        midMarker = convertToBitmap(dmidpoint, midwidth, midheight, MARKER_COLOR, false);

        midMarker = Bitmap.createScaledBitmap(midMarker, midwidth, midheight, false);

        mmwidth = 80;
        mmheight = 140;


        // Both casts require these resources to load as BitmapDrawables; a different drawable type
        // throws ClassCastException here.
        dmapmarker = (BitmapDrawable) mapContext.getResources().getDrawable(R.drawable.omarker_bg);
        updmapmarker = (BitmapDrawable) mapContext.getResources().getDrawable(R.drawable.omarker_arrow);

        // The 80×140 drag pin: a background tinted with DRAG_COLOR and the arrow drawn over it
        // untinted.
        mapMarker = convertToBitmap(dmapmarker, updmapmarker, mmwidth, mmheight, DRAG_COLOR, true);
        mapMarker = Bitmap.createScaledBitmap(mapMarker, mmwidth, mmheight, false);

        // Registration is needed for onSharedPreferenceChanged to relabel distances when the unit
        // key changes.
        preferences = mapContext.getSharedPreferences("mapmeasure", Context.MODE_PRIVATE);
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Draws the drawable into a new transparent ARGB_8888 bitmap of the given size after setting a
     * colour filter on the drawable itself, so the filter stays on that drawable object after the
     * call.
     */
    public Bitmap convertToBitmap(Drawable drawable, int widthPixels, int heightPixels, int color, boolean ismobileimg) {
        Bitmap mutableBitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);
        drawable.setBounds(0, 0, widthPixels, heightPixels);

        // ismobileimg selects a filter from HARRY_ColorFilterGenerator; otherwise SRC_IN paints
        // every opaque pixel with the exact colour.
        if (ismobileimg)
            drawable.setColorFilter(HARRY_ColorFilterGenerator.from(drawable).to(color));
        else
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));

        drawable.draw(canvas);
        return mutableBitmap;
    }

    /**
     * Layers two drawables at the same full bounds: the background goes through getTintedDrawable,
     * while the top drawable keeps its own colours. ismobileimg is not read.
     */
    public Bitmap convertToBitmap(Drawable bgdrawable, Drawable updrawable, int widthPixels, int heightPixels, int color, boolean ismobileimg) {
        Bitmap mutableBitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);
        bgdrawable.setBounds(0, 0, widthPixels, heightPixels);
        updrawable.setBounds(0, 0, widthPixels, heightPixels);

        Drawable bgdrawablec = getTintedDrawable(bgdrawable, color);

        // Drawing order matters: the background first, then the untinted overlay on top.
        bgdrawablec.draw(canvas);
        updrawable.draw(canvas);
        return mutableBitmap;
    }

    /**
     * Horizontal test allows ±mpwidth/1.8, e.g. ±22.2 px for 40; vertical offset must lie strictly
     * between bottom and top, all bounds exclusive.
     */
    public static boolean isMarkerTouched(Point point, Point referencePoint, int mpwidth, int top, int bottom) {

        if (((point.x - referencePoint.x) < (mpwidth / 1.8) && (point.x - referencePoint.x) > -(mpwidth / 1.8)) &&
                ((point.y - referencePoint.y) < top
                        && (point.y - referencePoint.y) > bottom)) {
            return true;
        }
        return false;
    }

    /**
     * Square hit box of half-side scale around the marker's screen point, exclusive on every edge.
     * Example: tap (120, 80) against marker (100, 100) with scale 50 gives offsets 20 and -20,
     * both inside, so true.
     */
    public static boolean pointHitsPoint(Point tapped_point, Point bitmap_point, int scale) {
        if ((tapped_point.x < bitmap_point.x + scale) && (tapped_point.x > bitmap_point.x - scale) &&
                (tapped_point.y < bitmap_point.y + scale) && (tapped_point.y > bitmap_point.y - scale)) {
            return true;
        }
        return false;
    }

    /**
     * For a pin anchored at its top centre: x within ±scale, y strictly below the anchor by less
     * than 4×height. With 50 and 100, a tap must be within 50 px sideways and 0–400 px below.
     */
    public static boolean pointHitsPoint(Point tapped_point, Point bitmap_point, int scale, int height) {
        if ((tapped_point.x < bitmap_point.x + scale) && (tapped_point.x > bitmap_point.x - scale) &&
                (tapped_point.y < bitmap_point.y + (height * 4)) && (tapped_point.y > bitmap_point.y)) {
            return true;
        }
        return false;
    }


    /**
     * Promotes a tapped midpoint to a vertex and inserts a fresh midpoint on each side, keeping
     * the vertex/midpoint alternation. Taps on a vertex change nothing here.
     */
    public void down(MotionEvent event) {

        Point tapped_point = new Point(Math.round(event.getX()), Math.round(event.getY()));
        // This call only refreshes ontouchmarker for an ongoing drag; position itself comes from
        // earlier selection calls.
        SelectMarkerExistNear(tapped_point);
        if (position != -1) {
            if (dragMarkerList.get(position).ismidpoint) {

                //**** Add paint point to the list****//
                if (position == dragMarkerList.size() - 1) {

                    HARRY_Geo_DragMarker dragMarker = new HARRY_Geo_DragMarker();
                    dragMarker.point = getMidPoint(dragMarkerList.get(dragMarkerList.size() - 2).point, dragMarkerList.get(dragMarkerList.size() - 1).point);
                    dragMarker.ismidpoint = true;
                    dragMarkerList.add(dragMarkerList.size() - 1, dragMarker);


                    // After the insert the tapped midpoint has moved to the new last index; it is
                    // the one that becomes a vertex.
                    dragMarkerList.get(dragMarkerList.size() - 1).ismidpoint = false;

                    HARRY_Geo_DragMarker dragMarker1 = new HARRY_Geo_DragMarker();
                    dragMarker1.point = getMidPoint(dragMarkerList.get(dragMarkerList.size() - 1).point, dragMarkerList.get(0).point);
                    dragMarker1.ismidpoint = true;
                    dragMarkerList.add(dragMarker1);

                    resetPolygon();

                } else {

                    // Example [V0,M,V1] with position 1: insert mid(V0,M) at 1, giving
                    // [V0,m,M,V1]; position moves to 2, M becomes a vertex, then mid(M,V1) is
                    // inserted at 3, giving [V0,m,M,m',V1].
                    HARRY_Geo_DragMarker dragMarker = new HARRY_Geo_DragMarker();
                    dragMarker.point = getMidPoint(dragMarkerList.get(position - 1).point, dragMarkerList.get(position).point);
                    dragMarker.ismidpoint = true;
                    dragMarkerList.add(position, dragMarker);

                    // The insert shifted the tapped entry one index right, so position must follow
                    // it before it is flagged as a vertex.
                    position = position + 1;
                    dragMarkerList.get(position).ismidpoint = false;

                    HARRY_Geo_DragMarker dragMarker1 = new HARRY_Geo_DragMarker();
                    dragMarker1.point = getMidPoint(dragMarkerList.get(position).point, dragMarkerList.get(position + 1).point);
                    dragMarker1.ismidpoint = true;
                    dragMarkerList.add(position + 1, dragMarker1);
                    resetPolygon();
                }
            }
        }
    }

    /**
     * A tap away from every marker appends a vertex and redraws. A tap near a marker selects it,
     * and when the tap is also within 100 px of the selected marker with one finger, a drag
     * begins.
     */
    public void downEvent(MotionEvent event) {
        Point tapped_point = new Point(Math.round(event.getX()), Math.round(event.getY()));
        LatLng latlng = mMap.getProjection().fromScreenLocation(tapped_point);
        // checkMarkerExistNear also sets or clears position and the drag flags as a side effect,
        // which the block below relies on.
        if (!checkMarkerExistNear(tapped_point)) {
            int markersize = dragMarkerList.size();
            // Second vertex: insert the midpoint first so the list reads [V0, M, V1].
            if (markersize == 1) {
                HARRY_Geo_DragMarker dragMarker1 = new HARRY_Geo_DragMarker();
                dragMarker1.point = getMidPoint(dragMarkerList.get(markersize - 1).point, latlng);
                dragMarker1.ismidpoint = true;
                dragMarkerList.add(dragMarker1);

                HARRY_Geo_DragMarker dragMarker = new HARRY_Geo_DragMarker();
                dragMarker.point = latlng;
                dragMarker.ismidpoint = false;
                dragMarkerList.add(dragMarker);

            } else if (markersize <= 0) {
                HARRY_Geo_DragMarker dragMarker = new HARRY_Geo_DragMarker();
                dragMarker.point = latlng;
                dragMarker.ismidpoint = false;
                dragMarkerList.add(dragMarker);
            } else {
                // A trailing closing midpoint is dropped before appending, so the new midpoint and
                // vertex follow the current last vertex, e.g. [V0,M,V1,Mc] becomes [V0,M,V1,M,V2].
                if (dragMarkerList.get(markersize - 1).ismidpoint) {
                    if (dragMarkerList.get(markersize - 1).marker != null)
                        dragMarkerList.get(markersize - 1).marker.remove();
                    dragMarkerList.remove(markersize - 1);
                    markersize = dragMarkerList.size();
                }
                HARRY_Geo_DragMarker dragMarker = new HARRY_Geo_DragMarker();
                dragMarker.point = getMidPoint(dragMarkerList.get(markersize - 1).point, latlng);
                dragMarker.ismidpoint = true;
                dragMarkerList.add(dragMarker);

                HARRY_Geo_DragMarker dragMarker1 = new HARRY_Geo_DragMarker();
                dragMarker1.point = latlng;
                dragMarker1.ismidpoint = false;
                dragMarkerList.add(dragMarker1);

            }
            // Redraws with the normal-mode icons; addPolygon(false) also updates the polyline and
            // notifies the listener.
            addPolygon(false);
        }

        if (position != -1) {
            if (dragMarkerList.get(position).marker == null)
                return;
            Point bitmap_point = mMap.getProjection().toScreenLocation(dragMarkerList.get(position).marker.getPosition());
            // Requiring fewer than two pointers keeps a pinch gesture from grabbing the marker.
            if (pointHitsPoint(tapped_point, bitmap_point, 100) && event.getPointerCount() < 2) {
                if (!isdragging) {
                    Log.i("  Down point ", "" + tapped_point.x);
                    // Seeds lastx/lasty with the marker's screen point so the drag box test in
                    // checkMarkerExistNear has a reference before the first move.
                    lastx = bitmap_point.x;
                    lasty = bitmap_point.y;
                    isdragging = true;
                    ontouchmarker = true;
                }
            }
        }
    }

    /**
     * Returns true when the tap should not add a vertex: either it hit a drawn marker, which
     * becomes the selection, or a drag is in progress. It returns false only when nothing is near
     * and no drag is active, after clearing the selection.
     */
    private boolean checkMarkerExistNear(Point tapped_point) {


        for (int i = 0; i < dragMarkerList.size(); i++) {
            // Entries without a map marker, such as hidden midpoints, cannot be hit; the first
            // marker within 50 px in list order wins.
            if (dragMarkerList.get(i).marker != null) {
                Point bitmap_point = mMap.getProjection().toScreenLocation(dragMarkerList.get(i).marker.getPosition());
                if (pointHitsPoint(tapped_point, bitmap_point, 50)) {
                    position = i;
                    isMarkerSelected = true;
                    return true;
                }
            }
        }

        // Tapping inside the pin box keeps the drag going without changing position.
        if (isdragging) {
            if (((lastx - 42) < tapped_point.x) && ((lastx + 42) > tapped_point.x)
                            && ((lasty < tapped_point.y) && ((lasty + 168) > tapped_point.y)))
                return true;
            else {
                // A tap outside the box during a drag only ends the drag; returning true keeps
                // downEvent from also adding a vertex there.
                position = -1;
                isdragging = false;
                ontouchmarker = false;
                isMarkerSelected = false;
                resetPolygon();
                return true;
            }
        } else {
            // Clears any selection and redraws so a previously enlarged drag pin returns to the
            // normal dot.
            position = -1;
            isdragging = false;
            ontouchmarker = false;
            isMarkerSelected = false;
            resetPolygon();
            return false;
        }
    }


    /**
     * Matches the map marker by id against the entries' markers and selects the first match with a
     * redraw. If marker is null or no entry matches, only the flag changes and position is left as
     * it was.
     */
    public void setMarkerSelected(Marker marker, boolean ismarkerselected) {
        this.isMarkerSelected = ismarkerselected;
        if (marker != null) {
            for (int i = 0; i < dragMarkerList.size(); i++) {
                if (dragMarkerList.get(i).marker != null) {
                    if (dragMarkerList.get(i).marker.getId().equalsIgnoreCase(marker.getId())) {
                        position = i;
                        resetPolygon();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Without a selected entry the move belongs to the map, so map gestures are turned back on.
     */
    public void move(MotionEvent event) {
        if (isMarkerSelected && position != -1) {
            dragMarker(event);
        } else {
            setMapSettings(true);
        }
    }

    /**
     * Screen coordinates of the dragged pin's anchor, updated on each drag step.
     */
    int lastx = 0, lasty = 0;

    /**
     * Moves the selected vertex to follow the finger, updates the midpoints on either side, drops
     * the two distance labels that touch it and updates the polyline. It does not rebuild markers;
     * up or resetPolygon draws the labels again.
     */
    public void dragMarker(MotionEvent event) {

        Log.e("DDD", "Distance dragMarker");
        //************* Below code for markerDrag*************/
        // The marker's anchor lands 50 px left of and 100 px above the finger. lastx/lasty store
        // this shifted point, and the box in checkMarkerExistNear (lastx±42, lasty to lasty+168)
        // is measured from it.
        int x1 = Math.round(event.getX()) - 50;
        int y1 = Math.round(event.getY()) - 100;

        Point bitmap_point;
        // Entries without a map marker (hidden midpoints) cannot be dragged.
        if (dragMarkerList.get(position).marker == null)
            return;

        if (isdragging && ontouchmarker) {
            // Disables map scroll and zoom so the finger moves the marker instead of the map.
            setMapSettings(false);
            bitmap_point = new Point(x1, y1);
            LatLng latLng = mMap.getProjection().fromScreenLocation(bitmap_point);

            dragMarkerList.get(position).marker.setPosition(latLng);
            lastx = bitmap_point.x;
            lasty = bitmap_point.y;
            // Reads the position back from the marker, so the list entry holds what the map
            // actually shows.
            dragMarkerList.get(position).point = dragMarkerList.get(position).marker.getPosition();

            // Neighbouring midpoints exist from [V0, M, V1] on; there M is hidden but still on the
            // line.
            if (dragMarkerList.size() > 2) {
                // Vertex 0 has only a following midpoint, at index 1, between entries 0 and 2.
                if (position == 0) {
                    LatLng midPoint;
                    midPoint = getMidPoint(dragMarkerList.get(0).point, dragMarkerList.get(position + 2).point);
                    dragMarkerList.get(position + 1).point = midPoint;
                    if (dragMarkerList.get(position + 1).marker != null)
                        dragMarkerList.get(position + 1).marker.setPosition(dragMarkerList.get(position + 1).point);
                } else {
                    // Example [V0,M1,V1,M2,V2] dragging position 2: M1 = mid(V0,V1) and M2 =
                    // mid(V1,V2).
                    LatLng midPoint;
                    midPoint = getMidPoint(dragMarkerList.get(position - 2).point, dragMarkerList.get(position).point);
                    dragMarkerList.get(position - 1).point = midPoint;
                    if (dragMarkerList.get(position - 1).marker != null)
                        dragMarkerList.get(position - 1).marker.setPosition(dragMarkerList.get(position - 1).point);

                    // For the last vertex position+2 does not exist; the index exception is
                    // swallowed and the following entry is left unchanged.
                    try {
                        midPoint = getMidPoint(dragMarkerList.get(position).point, dragMarkerList.get(position + 2).point);
                        dragMarkerList.get(position + 1).point = midPoint;
                        if (dragMarkerList.get(position + 1).marker != null)
                            dragMarkerList.get(position + 1).marker.setPosition(dragMarkerList.get(position + 1).point);
                    } catch (Exception e) {
                    }
                }
            }

            // Labels are stored on the segment's end vertex: entry position holds the label for
            // (position-2, position) and entry position+2 the one for (position, position+2), so
            // both go stale here.
            try {
                if (dragMarkerList.get(position).disMarker != null)
                    dragMarkerList.get(position).disMarker.remove();
            } catch (Exception e) {
            }

            try {
                if (dragMarkerList.get(position + 2).disMarker != null)
                    dragMarkerList.get(position + 2).disMarker.remove();
            } catch (Exception e) {
            }
            // Rebuilds the polyline points from every entry, midpoints included, so the line bends
            // through the moved vertex.
            varPoint.clear();
            for (int i = 0; i < dragMarkerList.size(); i++) {
                varPoint.add(dragMarkerList.get(i).point);
            }

            if (varPoint.size() > position)
                varPoint.set(position, latLng);

            int color = isEdit ? EDIT_LINE_COLOR : LINE_COLOR;

            PolylineOptions lineoption = new PolylineOptions();
            lineoption.addAll(varPoint);
            lineoption.color(color);
            lineoption.width(LINE_SIZE);
            // setPoints on an existing polyline keeps its current colour; the colour in lineoption
            // is used only when the polyline is first created.
            if (polyline != null)
                polyline.setPoints(varPoint);
            else
                polyline = mMap.addPolyline(lineoption);

            refreshListener.displayArea();
        } else {
            setMapSettings(true);
        }
    }


    /**
     * Polyline stroke width in screen pixels.
     */
    int LINE_SIZE = 5;

    /**
     * Removes and re-adds every entry's map marker, without distance labels, and rebuilds
     * varPoint. The polyline is updated and the listener notified only when ispolygonedit is
     * false.
     */
    public void addPolygon(boolean ispolygonedit) {
        Log.e("DDD", "Distance addPolygon");

        varPoint.clear();
        removeMarker();

        int markerSize = dragMarkerList.size();
        // With an empty list only the old markers are removed; the polyline and varPoint are left
        // as they were.
        if (markerSize <= 0)
            return;


        // Edit icons come from setEditData, which builds them before it calls this method with
        // true.
        Bitmap drawdot = ispolygonedit ? edit_bigMarker : bigMarker;

        Bitmap drawmidpoint = ispolygonedit ? edit_midMarker : midMarker;

        for (int i = 0; i < markerSize; i++) {


            LatLng latlng = dragMarkerList.get(i).point;
            // With three or fewer entries midpoints are neither drawn nor added to varPoint, so
            // [V0,M,V1] yields a line through V0 and V1 only.
            if (markerSize > 3 || !dragMarkerList.get(i).ismidpoint) {
                if (dragMarkerList.get(i).ismidpoint) {
                    dragMarkerList.get(i).marker = mMap.addMarker(new MarkerOptions()
                            .position(dragMarkerList.get(i).point)
                            .flat(true)
                            .draggable(false)
                            .anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromBitmap(drawmidpoint)));
                } else {
                    dragMarkerList.get(i).marker = mMap.addMarker(new MarkerOptions()
                            .position(dragMarkerList.get(i).point)
                            .flat(true)
                            .draggable(false)
                            .anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromBitmap(drawdot)));


                }
                varPoint.add(latlng);
            }
        }


        int color = ispolygonedit ? EDIT_LINE_COLOR : LINE_COLOR;
        PolylineOptions lineoption = new PolylineOptions();
        lineoption.addAll(varPoint);
        lineoption.color(color);
        lineoption.width(LINE_SIZE);


        // In edit mode only markers are drawn here; the polyline, if any, keeps its previous
        // points.
        if (!ispolygonedit) {
            if (polyline != null)
                polyline.setPoints(varPoint);
            else
                polyline = mMap.addPolyline(lineoption);
            refreshListener.displayArea();
        }
    }

    /**
     * Removes each entry's map marker and distance label. The entry fields still point at the
     * removed objects until a redraw assigns new ones.
     */
    void removeMarker() {
        for (int j = 0; j < dragMarkerList.size(); j++) {
            if (dragMarkerList.get(j).marker != null)
                dragMarkerList.get(j).marker.remove();
            if (dragMarkerList.get(j).disMarker != null)
                dragMarkerList.get(j).disMarker.remove();
        }
    }

    /**
     * Full redraw: every entry's point goes into varPoint, markers are re-added under the same
     * three-or-fewer rule as addPolygon, and a distance label is added at each vertex from index 2
     * on. The selected vertex shows the drag pin while dragging.
     */
    private void resetPolygon() {
        Log.e("DDD", "Distance resetPolygon");

        varPoint.clear();
        removeMarker();

        int markerSize = dragMarkerList.size();
        if (markerSize <= 0)
            return;

        Bitmap drawdot = isEdit ? edit_bigMarker : bigMarker;
        Bitmap drawmidpoint = isEdit ? edit_midMarker : midMarker;

        for (int i = 0; i < markerSize; i++) {
            // Points are appended before the visibility filter, and before addDistanceMarker runs,
            // because that method reads varPoint at i-2 and i.
            varPoint.add(dragMarkerList.get(i).point);
            if (markerSize > 3 || !dragMarkerList.get(i).ismidpoint) {
                if (dragMarkerList.get(i).ismidpoint) {
                    dragMarkerList.get(i).marker = mMap.addMarker(new MarkerOptions()
                            .position(dragMarkerList.get(i).point)
                            .flat(true)
                            .draggable(false)
                            .anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromBitmap(drawmidpoint)));
                } else {
                    // A vertex at index i ≥ 2 ends a segment starting at i-2, so it carries that
                    // segment's label.
                    if (i - 2 >= 0) {
                        addDistanceMarker(i);
                    }
                    // The drag pin is anchored at its top centre (0.5, 0), so its bitmap hangs
                    // below the point; the downward hit box in SelectMarkerExistNear matches this.
                    if (position == i && isdragging) {
                        dragMarkerList.get(position).marker = mMap.addMarker(new MarkerOptions()
                                .position(dragMarkerList.get(i).point)
                                .flat(true)
                                .draggable(false)
                                .anchor(0.5f, 0)
                                .icon(BitmapDescriptorFactory.fromBitmap(mapMarker)));
                    } else {
                        dragMarkerList.get(i).marker = mMap.addMarker(new MarkerOptions()
                                .position(dragMarkerList.get(i).point)
                                .flat(true)
                                .draggable(false)
                                .anchor(0.5f, 0.5f)
                                .icon(BitmapDescriptorFactory.fromBitmap(drawdot)));
                    }

                }
            }
        }
        int color = isEdit ? EDIT_LINE_COLOR : LINE_COLOR;
        PolylineOptions lineoption = new PolylineOptions();
        lineoption.addAll(varPoint);
        lineoption.color(color);
        lineoption.width(LINE_SIZE);

        // setPoints keeps the colour given when the polyline was first added, even if isEdit has
        // changed since.
        if (polyline != null)
            polyline.setPoints(varPoint);
        else
            polyline = mMap.addPolyline(lineoption);

        refreshListener.displayArea();
    }


    /**
     * Adds the label for the segment from vertex i-2 to vertex i at its geodesic midpoint and
     * stores the metre distance on entry i. It expects varPoint to hold entries 0..i already.
     */
    private void addDistanceMarker(int i) {

        LatLng latLng = getMidPoint(dragMarkerList.get(i - 2).point, dragMarkerList.get(i).point);
        // SphericalUtil returns the great-circle distance in metres; the unit conversions below
        // start from that value.
        Double distance = SphericalUtil.computeDistanceBetween(varPoint.get(i - 2), varPoint.get(i));
        dragMarkerList.get(i).distance = distance;

        LayoutInflater inflater = (LayoutInflater) mapContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myView = inflater.inflate(R.layout.harry_distance_marker, null, false);


        TextView tvdis = myView.findViewById(R.id.tvmdis);
        String unitKey = "";
        // The unit preference is looked up by selectedId when one is set (≥ 0) and by defaultId
        // otherwise; these are the same keys that trigger onSharedPreferenceChanged.
        if (selectedId > -1) {
            unitKey = "" + selectedId;
        } else
            unitKey = "" + defaultId;

        String unit = HARRY_PreferenceManager.getUnittypeDistanceFor(unitKey);

        // Each unit uses "##.##", at most two fraction digits, e.g. 1234.567 m in meter prints
        // "1234.57 m". An unmatched unit string leaves the layout's default text.
        if (unit.equals("km")) {
            double disinkm = HARRY_Geo_Mathematics.getMetertoKm(distance);
            String dis = new DecimalFormat("##.##").format(disinkm) + " km";
            tvdis.setText(dis);
        } else if (unit.equals("meter")) {
            double dis = distance;
            String distofmarker = new DecimalFormat("##.##").format(dis) + " m";
            tvdis.setText(distofmarker);
        } else if (unit.equals("feet")) {
            double disinft = HARRY_Geo_Mathematics.getMetertoFeet(distance);
            String distofmarker = new DecimalFormat("##.##").format(disinft) + " ft";
            tvdis.setText(distofmarker);
        } else if (unit.equals("yard")) {
            double disinyd = HARRY_Geo_Mathematics.getMetertoYard(distance);
            String distofmarker = new DecimalFormat("##.##").format(disinyd) + " yd";
            tvdis.setText(distofmarker);
        } else if (unit.equals("mile")) {
            double disinmile = HARRY_Geo_Mathematics.getMetertoMile(distance);
            String distofmarker = new DecimalFormat("##.##").format(disinmile) + " mi";
            tvdis.setText(distofmarker);
        }

        // Renders the inflated view off screen: measure with no limits, lay out at the measured
        // size, then capture its drawing cache as a marker icon.
        myView.setDrawingCacheEnabled(true);

        myView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        myView.layout(0, 0, myView.getMeasuredWidth(), myView.getMeasuredHeight());

        myView.buildDrawingCache(true);

        // The bitmap is taken before the cache is destroyed, because the marker still needs it
        // afterwards.
        Bitmap bitmap = Bitmap.createBitmap(myView.getDrawingCache());
        myView.destroyDrawingCache();
        myView.setDrawingCacheEnabled(false);

        BitmapDescriptor bi = BitmapDescriptorFactory.fromBitmap(bitmap);

        // No anchor is set, so the label uses the default bottom-centre anchor at the segment
        // midpoint.
        dragMarkerList.get(i).disMarker = mMap.addMarker(new MarkerOptions()
                .position(new LatLng(latLng.latitude, latLng.longitude)).icon(bi));
    }


    /**
     * Removes the selected entry together with the midpoints that depended on it, re-aims the
     * remaining neighbour midpoint, clears the selection and redraws. Returns true when something
     * was selected and false otherwise.
     */
    public boolean deleteMarkerByUser() {

        Log.e("DDD", "Distance deleteMarkerByUser");
        //***** Below code for delete a paint point ****//
        /****then delete line mid points on the left side of the marker*********/
        if (position != -1) {
            int size = dragMarkerList.size();
            // A position beyond the list end is treated as no selection.
            if (size <= 0 || position > size) {
                {
                    position = -1;
                    return false;
                }
            } else {
                // Small path, e.g. [V0,M,V1] deleting V1: the vertex goes, then every midpoint
                // goes, leaving [V0].
                if (size <= 3) {

                    if (dragMarkerList.get(position).marker != null)
                        dragMarkerList.get(position).marker.remove();
                    if (dragMarkerList.get(position).disMarker != null)
                        dragMarkerList.get(position).disMarker.remove();

                    dragMarkerList.remove(position);

                    // The loop removes at i and then advances, so an element that shifts into i is
                    // not checked; with at most two entries left there is only one midpoint to
                    // find.
                    for (int i = 0; i < dragMarkerList.size(); i++) {
                        if (dragMarkerList.get(i).ismidpoint) {

                            if (dragMarkerList.get(i).marker != null)
                                dragMarkerList.get(i).marker.remove();
                            if (dragMarkerList.get(i).disMarker != null)
                                dragMarkerList.get(i).disMarker.remove();

                            dragMarkerList.remove(i);
                        }
                    }
                } else if (size <= 6) {
                    // Example: in [V0,M,V1,M,V2,Mc] with position 4, indices 5, 4 and 3 are
                    // removed, leaving [V0,M,V1]. Without the closing midpoint the last vertex
                    // is at size - 1, and only it and the midpoint before it are removed.
                    if (position >= size - 2) {

                        if (dragMarkerList.get(size - 1).ismidpoint) {
                            if (dragMarkerList.get(size - 1).marker != null)
                                dragMarkerList.get(size - 1).marker.remove();
                            if (dragMarkerList.get(size - 1).disMarker != null)
                                dragMarkerList.get(size - 1).disMarker.remove();
                            dragMarkerList.remove(size - 1);
                        }

                        if (dragMarkerList.get(position).marker != null)
                            dragMarkerList.get(position).marker.remove();
                        if (dragMarkerList.get(position).disMarker != null)
                            dragMarkerList.get(position).disMarker.remove();

                        dragMarkerList.remove(position);

                        if (dragMarkerList.get(position - 1).marker != null)
                            dragMarkerList.get(position - 1).marker.remove();
                        if (dragMarkerList.get(position - 1).disMarker != null)
                            dragMarkerList.get(position - 1).disMarker.remove();
                        dragMarkerList.remove(position - 1);

                    } else if (position == 0) {

                        // Only a closing midpoint goes with the first vertex; a last vertex stays.
                        if (dragMarkerList.get(size - 1).ismidpoint) {
                            if (dragMarkerList.get(size - 1).marker != null)
                                dragMarkerList.get(size - 1).marker.remove();
                            if (dragMarkerList.get(size - 1).disMarker != null)
                                dragMarkerList.get(size - 1).disMarker.remove();
                            dragMarkerList.remove(size - 1);
                        }

                        // Example [V0,M,V1,M,V2] with position 0: remove index 1, then index 0,
                        // leaving [V1,M,V2].
                        if (dragMarkerList.get(position + 1).marker != null)
                            dragMarkerList.get(position + 1).marker.remove();
                        if (dragMarkerList.get(position + 1).disMarker != null)
                            dragMarkerList.get(position + 1).disMarker.remove();
                        dragMarkerList.remove(position + 1);

                        if (dragMarkerList.get(position).marker != null)
                            dragMarkerList.get(position).marker.remove();
                        if (dragMarkerList.get(position).disMarker != null)
                            dragMarkerList.get(position).disMarker.remove();
                        dragMarkerList.remove(position);

                    } else {
                        // Example [V0,M,V1,M,V2] with position 2: remove 3 and 2, giving
                        // [V0,M,V2], then index 1 becomes mid(V0,V2).
                        try {
                            if (dragMarkerList.get(position + 1).marker != null)
                                dragMarkerList.get(position + 1).marker.remove();
                            if (dragMarkerList.get(position + 1).disMarker != null)
                                dragMarkerList.get(position + 1).disMarker.remove();
                            dragMarkerList.remove(position + 1);

                            if (dragMarkerList.get(position).marker != null)
                                dragMarkerList.get(position).marker.remove();
                            if (dragMarkerList.get(position).disMarker != null)
                                dragMarkerList.get(position).disMarker.remove();
                            dragMarkerList.remove(position);

                            // The midpoint before the vertex now spans its two neighbours.
                            dragMarkerList.get(position - 1).point = getMidPoint(dragMarkerList.get(position - 2).point, dragMarkerList.get(position).point);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // Example [V0,M,V1,M,V2,M,V3,Mc] with position 6: index 5 becomes mid(V2,V0),
                    // then Mc and V3 are removed, so the former midpoint now closes V2 to V0.
                    if (position == size - 2) {
                        // deleted point is the last vertex
                        LatLng midPoint;
                        midPoint = getMidPoint(dragMarkerList.get(position - 2).point, dragMarkerList.get(0).point);
                        dragMarkerList.get(position - 1).point = midPoint;
                        if (dragMarkerList.get(position - 1).marker != null)
                            dragMarkerList.get(position - 1).marker.setPosition(dragMarkerList.get(position - 1).point);

                        if (dragMarkerList.get(position + 1).marker != null)
                            dragMarkerList.get(position + 1).marker.remove();
                        if (dragMarkerList.get(position + 1).disMarker != null)
                            dragMarkerList.get(position + 1).disMarker.remove();
                        dragMarkerList.remove(position + 1);

                        if (dragMarkerList.get(position).marker != null)
                            dragMarkerList.get(position).marker.remove();
                        if (dragMarkerList.get(position).disMarker != null)
                            dragMarkerList.get(position).disMarker.remove();

                        dragMarkerList.remove(position);
                    } else if (position == size - 1) {
                        // deleted point is the last vertex of a path without closing midpoint;
                        // the midpoint before it goes with it
                        if (dragMarkerList.get(position).marker != null)
                            dragMarkerList.get(position).marker.remove();
                        if (dragMarkerList.get(position).disMarker != null)
                            dragMarkerList.get(position).disMarker.remove();
                        dragMarkerList.remove(position);

                        if (dragMarkerList.get(position - 1).marker != null)
                            dragMarkerList.get(position - 1).marker.remove();
                        if (dragMarkerList.get(position - 1).disMarker != null)
                            dragMarkerList.get(position - 1).disMarker.remove();
                        dragMarkerList.remove(position - 1);
                    } else if (position == 0) {
                        // deleted point is the first vertex
                        LatLng midPoint;

                        // A closing midpoint is re-aimed at the last vertex and at position+2,
                        // which becomes the new vertex 0. Then entries 1 and 0 are removed.
                        if (dragMarkerList.get(size - 1).ismidpoint) {
                            midPoint = getMidPoint(dragMarkerList.get(size - 2).point, dragMarkerList.get(position + 2).point);
                            dragMarkerList.get(size - 1).point = midPoint;
                            if (dragMarkerList.get(size - 1).marker != null)
                                dragMarkerList.get(size - 1).marker.setPosition(dragMarkerList.get(size - 1).point);
                        }

                        // Example [V0,M,V1,M,V2,M,V3,Mc]: Mc becomes mid(V3,V1), then indices 1
                        // and 0 are removed, leaving [V1,M,V2,M,V3,Mc].
                        if (dragMarkerList.get(position + 1).marker != null)
                            dragMarkerList.get(position + 1).marker.remove();
                        if (dragMarkerList.get(position + 1).disMarker != null)
                            dragMarkerList.get(position + 1).disMarker.remove();
                        dragMarkerList.remove(position + 1);

                        if (dragMarkerList.get(position).marker != null)
                            dragMarkerList.get(position).marker.remove();
                        if (dragMarkerList.get(position).disMarker != null)
                            dragMarkerList.get(position).disMarker.remove();

                        dragMarkerList.remove(position);
                    } else {
                        try {
                            LatLng midPoint;

                            // Example [V0,M,V1,M,V2,M,V3] with position 2: index 1 becomes
                            // mid(V0,V2), then 3 and 2 are removed, leaving [V0,M,V2,M,V3].
                            midPoint = getMidPoint(dragMarkerList.get(position - 2).point, dragMarkerList.get(position + 2).point);
                            dragMarkerList.get(position - 1).point = midPoint;
                            if (dragMarkerList.get(position - 1).marker != null)
                                dragMarkerList.get(position - 1).marker.setPosition(dragMarkerList.get(position - 1).point);

                            if (dragMarkerList.get(position + 1).marker != null)
                                dragMarkerList.get(position + 1).marker.remove();
                            if (dragMarkerList.get(position + 1).disMarker != null)
                                dragMarkerList.get(position + 1).disMarker.remove();
                            dragMarkerList.remove(position + 1);

                            if (dragMarkerList.get(position).marker != null)
                                dragMarkerList.get(position).marker.remove();
                            if (dragMarkerList.get(position).disMarker != null)
                                dragMarkerList.get(position).disMarker.remove();
                            dragMarkerList.remove(position);
                        } catch (Exception e) {
                            Log.e("AAA", "Length issue");
                        }

                    }
                }
            }
            // Each successful branch ends here: the selection is cleared and the redraw rebuilds
            // markers, labels and the polyline from the shortened list.
            position = -1;
            resetPolygon();
            return true;
        }
        return false;
    }

    /**
     * Despite its name this sums great-circle distances between consecutive varPoint entries, so
     * it returns a path length in metres. Zero or one point gives 0.
     */
    public double computeArea() {

        double area = 0;

        if (varPoint.size() <= 0)
            return area;

        // Midpoints in varPoint lie on the segments, so passing through them adds little to the
        // total compared with going vertex to vertex.
        for (int i = 0; i < varPoint.size() - 1; i++) {
            LatLng latLng1 = varPoint.get(i);
            LatLng latLng2 = varPoint.get(i + 1);
            area = area + SphericalUtil.computeDistanceBetween(latLng1, latLng2);
        }
        return area;
    }

    /**
     * Converts both points to unit vectors, averages them and converts the average back, which
     * gives the midpoint of the great-circle arc. Example: (0,0) and (0,90) average to x=0.5,
     * y=0.5, z=0, giving (0,45).
     */
    public LatLng getMidPoint(LatLng latLng1, LatLng latLng2) {
        double x1 = Math.cos(Math.toRadians(latLng1.latitude)) * Math.cos(Math.toRadians(latLng1.longitude));
        double y1 = Math.cos(Math.toRadians(latLng1.latitude)) * Math.sin(Math.toRadians(latLng1.longitude));
        double z1 = Math.sin(Math.toRadians(latLng1.latitude));

        double x2 = Math.cos(Math.toRadians(latLng2.latitude)) * Math.cos(Math.toRadians(latLng2.longitude));
        double y2 = Math.cos(Math.toRadians(latLng2.latitude)) * Math.sin(Math.toRadians(latLng2.longitude));
        double z2 = Math.sin(Math.toRadians(latLng2.latitude));

        double x = (x1 + x2) / 2;
        double y = (y1 + y2) / 2;
        double z = (z1 + z2) / 2;

        // atan2 works on the unnormalised average, so no division by its length is needed. For
        // antipodal points the average is the zero vector and atan2(0,0) yields (0,0).
        double Lon = Math.atan2(y, x);
        double Hyp = Math.sqrt(x * x + y * y);
        double Lat = Math.atan2(z, Hyp);

        return new LatLng(Math.toDegrees(Lat), Math.toDegrees(Lon));
    }

    /**
     * Geodesic length of varPoint in metres via SphericalUtil.computeLength; an empty list gives
     * 0.
     */
    public double computePerimeter() {
        double perimeter = 0;
        if (varPoint.size() > 0) {
            perimeter = SphericalUtil.computeLength(varPoint);
        }
        return perimeter;
    }

    /**
     * While a drag is active, decides whether the new touch is on the drag pin and sets
     * ontouchmarker to match; dragMarker moves the vertex only when it is true.
     */
    private void SelectMarkerExistNear(Point tapped_point) {


        if (!isdragging)
            return;

        if (position == -1)
            return;
        if (dragMarkerList.get(position).marker == null)
            return;

        Point bitmap_point = mMap.getProjection().toScreenLocation(dragMarkerList.get(position).marker.getPosition());
        // Uses the downward box, ±50 px sideways and 0–400 px below the anchor, because the pin is
        // drawn below its top-centre anchor.
        if (pointHitsPoint(tapped_point, bitmap_point, 50, 100)) {
            ontouchmarker = true;
            Log.i(" offset ", " " + tapped_point.x + " l " + lastx);
        } else {
            ontouchmarker = false;
        }
    }

    /**
     * Toggles only scroll and zoom; other gestures such as rotate and tilt stay as they are.
     */
    private void setMapSettings(boolean isEnable) {
        mMap.getUiSettings().setScrollGesturesEnabled(isEnable);
        mMap.getUiSettings().setZoomGesturesEnabled(isEnable);
    }

    /**
     * Returns the live list itself, so changes a caller makes to it are seen by this class on the
     * next redraw.
     */
    public ArrayList<HARRY_Geo_DragMarker> getDragMaker() {
        return dragMarkerList;
    }


    /**
     * Loads an existing path for editing: copies the given entries into the list, switches to edit
     * mode, records the unit key id and builds the edit colours and icons from colorid before
     * drawing.
     */
    public void setEditData(ArrayList<HARRY_Geo_DragMarker> list, int colorid, int selid) {
        this.dragMarkerList.clear();
        this.dragMarkerList.addAll(list);
        this.isEdit = true;
        this.selectedId = selid;
        this.EDIT_MARKER_COLOR = colorid;
        EDIT_TRANS_AREA_COLOR = HARRY_Utils.setTransparency(EDIT_MARKER_COLOR, 0.35f);
        EDIT_LINE_COLOR = EDIT_MARKER_COLOR;

        // The edit icons are built here from the same drawables as the normal ones but with the
        // edit colour.
        edit_bigMarker = convertToBitmap(dmarker_point, mpwidth, mpheight, EDIT_LINE_COLOR, false);
        edit_bigMarker = Bitmap.createScaledBitmap(edit_bigMarker, mpwidth, mpheight, false);

        edit_midMarker = convertToBitmap(dmidpoint, midwidth, midheight, EDIT_MARKER_COLOR, false);
        edit_midMarker = Bitmap.createScaledBitmap(edit_midMarker, midwidth, midheight, false);

        // addPolygon(true) draws markers only; the polyline is not created or updated in edit mode
        // here.
        addPolygon(isEdit);
    }

    /**
     * Changes only the flag; the next resetPolygon or dragMarker picks colours and icons from it,
     * and the edit icons exist only after setEditData.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * Redraws with distance labels, which restores the labels that dragMarker removed. isdragging
     * is not cleared here.
     */
    public void up() {
        isup = true;
        resetPolygon();
    }

    /**
     * Returns a boolean, not a count: true once the list has at least two entries, which after the
     * second tap is [V0,M,V1].
     */
    public boolean getPointCount() {
        return dragMarkerList.size() >= 2;
    }

    /**
     * Redraws, and so recomputes every distance label, when the general unit key or either unit
     * key used by addDistanceMarker changes.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        if (key.equalsIgnoreCase("unitdistance")) {
            resetPolygon();
        } else if (key.equalsIgnoreCase("" + selectedId)) {
            resetPolygon();
        } else if (key.equalsIgnoreCase("" + defaultId)) {
            resetPolygon();
        }
    }

    /**
     * Wraps the drawable with DrawableCompat and sets an SRC_IN tint, so opaque pixels take the
     * colour while the alpha shape is kept.
     */
    public static Drawable getTintedDrawable(Drawable inputDrawable, int color) {
        final Drawable outputDrawable = DrawableCompat.wrap(inputDrawable);
        DrawableCompat.setTint(outputDrawable, color);
        DrawableCompat.setTintMode(outputDrawable, PorterDuff.Mode.SRC_IN);
        return outputDrawable;
    }
}
