package harry.bmd.liveearthmaphdlivecam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapDistanceTest {
    private HARRY_MapDistanceActivity screen;
    private GoogleMap gmap;
    private View map;
    /** Every segment label the screen inflates (harry_distance_marker's text), in order. */
    private final List<TextView> labels = new ArrayList<>();

    /** Main menu -> Measure Path, the map zoomed in over London; segment labels are caught as they are inflated (they reach the map only as bitmaps). */
    private void openScreen() throws Exception {
        Activity menu = AppRun.launch();
        menu.findViewById(R.id.btn_map_distance).performClick();
        screen = (HARRY_MapDistanceActivity) AppRun.follow(menu);
        map = screen.mapFragment.getView();
        gmap = screen.mapDistance.mMap;
        gmap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(51.5, -0.12), 15));
        AppRun.idle();
        LayoutInflater inflater = (LayoutInflater) screen.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Field f = LayoutInflater.class.getDeclaredField("mFactory2");
        f.setAccessible(true);
        LayoutInflater.Factory2 real = (LayoutInflater.Factory2) f.get(inflater);
        f.set(inflater, new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                View v = real.onCreateView(parent, name, context, attrs);
                if (v != null && v.getId() == R.id.tvmdis) labels.add((TextView) v);
                return v;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return onCreateView(null, name, context, attrs);
            }
        });
    }

    private LatLng at(Point p) {
        return gmap.getProjection().fromScreenLocation(p);
    }

    /** The texts of the last n labels made, the labels now on the map. */
    private List<String> shownLabels(int n) {
        List<String> texts = new ArrayList<>();
        for (TextView t : labels.subList(labels.size() - n, labels.size())) texts.add(t.getText().toString());
        return texts;
    }

    /** Figures are "##.##" numbers: no trailing zeros, at most two decimals. */
    private static void assertFigure(String text, double value, String unit) {
        assertTrue(text, text.matches("[0-9]*(\\.[0-9]{1,2})? " + unit));
        assertEquals(text, value, Double.parseDouble(text.substring(0, text.indexOf(' '))), 0.005 + value * 1e-9);
    }

    /** Labels for segments a-b and b-c, then the one line "Distance: .. m", all from the points the map reports. */
    private void assertFigures(LatLng a, LatLng b, LatLng c) {
        double ab = SphericalUtil.computeDistanceBetween(a, b), bc = SphericalUtil.computeDistanceBetween(b, c);
        List<String> shown = shownLabels(2);
        assertFigure(shown.get(0), ab, "m");
        assertFigure(shown.get(1), bc, "m");
        String shownDistance = ((TextView) screen.findViewById(R.id.tv_distance)).getText().toString();
        assertTrue(shownDistance, shownDistance.startsWith("Distance: "));
        assertFigure(shownDistance.substring(10), ab + bc, "m");
    }

    /** The list alternates vertex, midpoint, vertex...; each midpoint halfway along the great circle between its neighbours. */
    private void assertAlternates(int size) {
        List<HARRY_Geo_DragMarker> list = screen.mapDistance.dragMarkerList;
        assertEquals(size, list.size());
        for (int i = 0; i < size; i++) {
            assertEquals(i % 2 == 1, list.get(i).ismidpoint);
            if (i % 2 == 1) {
                LatLng mid = SphericalUtil.interpolate(list.get(i - 1).point, list.get(i + 1).point, 0.5);
                assertEquals(mid.latitude, list.get(i).point.latitude, 1e-9);
                assertEquals(mid.longitude, list.get(i).point.longitude, 1e-9);
            }
        }
    }

    /** A tap that adds a vertex at (x, y); the point the map reports there. */
    private LatLng tapAt(int x, int y) {
        Point p = new Point(x, y);
        LatLng l = at(p);
        AppRun.tap(map, p);
        return l;
    }

    /** The list holds these vertices with their midpoints between them, and the line shows their distance. */
    private void assertPath(LatLng... vertices) {
        assertAlternates(2 * vertices.length - 1);
        double sum = 0;
        for (int v = 0; v < vertices.length; v++) {
            LatLng p = screen.mapDistance.dragMarkerList.get(2 * v).point;
            assertEquals(vertices[v].latitude, p.latitude, 1e-9);
            assertEquals(vertices[v].longitude, p.longitude, 1e-9);
            if (v > 0) sum += SphericalUtil.computeDistanceBetween(vertices[v - 1], vertices[v]);
        }
        String shown = ((TextView) screen.findViewById(R.id.tv_distance)).getText().toString();
        assertFigure(shown.replace("Distance: ", ""), sum, "m");
    }

    /** A tap selects the vertex at index i of the list, which is then deleted. */
    private void delete(int i) {
        AppRun.tap(map, gmap.getProjection().toScreenLocation(screen.mapDistance.dragMarkerList.get(i).point));
        assertTrue(screen.mapDistance.deleteMarkerByUser());
    }

    @Test
    public void deletingOrDraggingAVertexKeepsThePathAndItsDistance() throws Exception {
        openScreen();
        LatLng a = tapAt(40, 100), b = tapAt(240, 100), c = tapAt(240, 300), d = tapAt(40, 300);
        assertPath(a, b, c, d);
        delete(6); // the last of four
        assertPath(a, b, c);
        delete(4); // the last of three
        assertPath(a, b);
        AppRun.tap(map, new Point(140, 400)); // ends the selection
        LatLng e = tapAt(240, 300), f = tapAt(40, 300);
        delete(0); // the first of four
        assertPath(b, e, f);
        delete(2); // the middle one of three
        assertPath(b, f);
        // dragging f of a two-vertex path moves the midpoint with it
        Point fp = gmap.getProjection().toScreenLocation(f);
        AppRun.touch(map, MotionEvent.ACTION_DOWN, new Point(fp.x, fp.y + 20));
        AppRun.touch(map, MotionEvent.ACTION_MOVE, new Point(fp.x + 80, fp.y + 120));
        AppRun.touch(map, MotionEvent.ACTION_UP, new Point(fp.x + 80, fp.y + 120));
        LatLng g = at(new Point(fp.x + 30, fp.y + 20));
        assertPath(b, g);
        AppRun.tap(map, new Point(240, 400)); // ends the drag
        LatLng h = tapAt(240, 400);
        delete(0); // the first of three
        assertPath(g, h);
    }

    @Test
    public void tapsAddVerticesAndDraggingOneUpdatesTheFigures() throws Exception {
        openScreen();
        Point a = new Point(40, 100), b = new Point(200, 120), c = new Point(100, 300);
        LatLng la = at(a);
        AppRun.tap(map, a); // the figure above the map can change its height: read each point before its tap
        LatLng lb = at(b);
        AppRun.tap(map, b);
        LatLng lc = at(c);
        AppRun.tap(map, c);
        assertFigures(la, lb, lc);
        // the finger on the drag icon below b; the vertex follows 50 px left of and 100 px above it
        AppRun.touch(map, MotionEvent.ACTION_DOWN, new Point(b.x, b.y + 20));
        AppRun.touch(map, MotionEvent.ACTION_MOVE, new Point(b.x + 40, b.y + 80));
        AppRun.touch(map, MotionEvent.ACTION_MOVE, new Point(b.x + 80, b.y + 120));
        AppRun.touch(map, MotionEvent.ACTION_UP, new Point(b.x + 80, b.y + 120));
        assertFigures(la, at(new Point(b.x + 30, b.y + 20)), lc);
        assertAlternates(5);
    }

    @Test
    public void markerListAlternatesAndLabelsFollowTheUnit() throws Exception {
        openScreen();
        Point a = new Point(40, 100), b = new Point(240, 120), c = new Point(100, 300);
        for (Point p : new Point[]{a, b, c}) AppRun.tap(map, p);
        assertAlternates(5);
        // a tap on the midpoint a-b makes it a vertex with midpoints on both sides
        AppRun.tap(map, gmap.getProjection().toScreenLocation(screen.mapDistance.dragMarkerList.get(1).point));
        assertAlternates(7);
        // the next tap away only ends that selection; the one after adds a vertex
        AppRun.tap(map, new Point(250, 350));
        assertAlternates(7);
        AppRun.tap(map, new Point(250, 350));
        assertAlternates(9);
        List<HARRY_Geo_DragMarker> list = screen.mapDistance.dragMarkerList;
        double ab = SphericalUtil.computeDistanceBetween(list.get(0).point, list.get(2).point);
        String[][] units = {{"km", "km"}, {"feet", "ft"}, {"yard", "yd"}, {"mile", "mi"}, {"default", "m"}};
        double[] perUnit = {1000, 0.3048, 0.9144, 1609.344, 1};
        for (int i = 0; i < units.length; i++) {
            HARRY_PreferenceManager.setUnitTypeDistanceFor("-10", units[i][0]);
            AppRun.idle();
            assertFigure(shownLabels(4).get(0), ab / perUnit[i], units[i][1]);
        }
        HARRY_PreferenceManager.setUnitTypeDistance("km");
        String shownDistance = ((TextView) screen.findViewById(R.id.tv_distance)).getText().toString();
        assertFigure(shownDistance.replace("Distance: ", ""), screen.mapDistance.computePerimeter() / 1000, "km");
    }
}
