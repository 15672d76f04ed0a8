/*
 * Robolectric tests for the distance screen. Each test opens it from the main menu, fixes the
 * camera over London, then drives the map with synthetic taps and strokes and checks the distance
 * label. Expected lengths come from the map's own projection of the touched pixels, summed with
 * SphericalUtil, so the checks do not depend on the map's scale. The screen's map, units mode and
 * label formatter are static members, which the tests read and set directly.
 */
package harry.bmd.liveearthmaphdlivecam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DistanceFinderTest {
    private HARRY_DistanceFinder screen;
    private View map;
    private TextView label;

    /** Main menu -> Distance Finder, the map zoomed in over London (the stand-in map has no zoom control). */
    private void openScreen() {
        Activity menu = AppRun.launch();
        menu.findViewById(R.id.btn_distance_finder).performClick();
        screen = (HARRY_DistanceFinder) AppRun.follow(menu);
        map = screen.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        label = screen.findViewById(R.id.text_distance_info);
        // Setting the camera after the screen opens makes every test measure at the same place and
        // scale.
        HARRY_DistanceFinder.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(51.5, -0.12), 15));
        // Lets the camera change settle on the main looper before the first touch.
        AppRun.idle();
    }

    /** Length in metres along the points as the map reports them, on the sphere. */
    private double length(Point... points) {
        double sum = 0;
        // Starts at 1 so that each point is paired with the one before it; a single point gives 0.
        for (int i = 1; i < points.length; i++) {
            sum += SphericalUtil.computeDistanceBetween(at(points[i - 1]), at(points[i]));
        }
        return sum;
    }

    private LatLng at(Point p) {
        // Takes pixels in the map view's own coordinates, the same frame that AppRun.touch uses.
        return HARRY_DistanceFinder.googleMap.getProjection().fromScreenLocation(p);
    }

    /** The label: a number with up to two decimals and the unit; its value in metres within the ellipsoid's 0.6 % of the sphere's. */
    private String assertShows(double metres, String unit, double perUnit) {
        String text = label.getText().toString();
        assertEquals(View.VISIBLE, label.getVisibility());
        // Requires thousands commas and at most two decimals, for example 1,234.5 m; a number
        // without the unit fails.
        assertTrue(text, text.matches("[0-9]{1,3}(,[0-9]{3})*(\\.[0-9]{1,2})? " + unit));
        // Commas and the unit are stripped before parsing, so 1,350.07 yd becomes 1350.07 and is
        // multiplied by perUnit. The extra perUnit / 100 covers the label's rounding to two
        // decimals.
        assertEquals(text, metres, Double.parseDouble(text.replaceAll("[^0-9.]", "")) * perUnit, metres * 0.006 + perUnit / 100);
        return text;
    }

    /** A finger stroke: down at the first point, a move to each point, up at the last. */
    private void stroke(Point... points) {
        AppRun.touch(map, MotionEvent.ACTION_DOWN, points[0]);
        // The first move repeats the down point. An empty call throws at points[0].
        for (Point p : points) AppRun.touch(map, MotionEvent.ACTION_MOVE, p);
        AppRun.touch(map, MotionEvent.ACTION_UP, points[points.length - 1]);
    }

    /** Pencil: a tap puts the pencil down, a long press on it picks it up, the stroke drags it. */
    private void pencil(Point... points) {
        AppRun.tap(map, points[0]);
        AppRun.touch(map, MotionEvent.ACTION_DOWN, points[0]);
        // Idling one looper second while the finger is down lets the long-press timeout fire
        // before any move arrives.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (Point p : points) AppRun.touch(map, MotionEvent.ACTION_MOVE, p);
        AppRun.touch(map, MotionEvent.ACTION_UP, points[points.length - 1]);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        AppRun.idle();
    }

    @Test
    public void pinModeMeasuresTapsRevertsAndResets() {
        openScreen();
        // The screen reads the last settings row; mode 0 is the one whose label is in metres.
        Cursor row = new HARRY_SettingsDB(screen).open().fetchLastRow();
        assertEquals(0, row.getInt(row.getColumnIndexOrThrow("units_mode")));
        Point a = new Point(60, 200), b = new Point(200, 220), c = new Point(120, 330);
        AppRun.tap(map, a);
        // One pin gives no distance, so the label stays hidden.
        assertEquals(View.INVISIBLE, label.getVisibility());
        AppRun.tap(map, b);
        String twoPins = assertShows(length(a, b), "m", 1);
        AppRun.tap(map, c);
        assertShows(length(a, b, c), "m", 1);
        // Each revert drops the last pin: the first goes back to the two-pin text, the second to
        // one pin and a hidden label.
        click(R.id.revert);
        assertEquals(twoPins, label.getText().toString());
        click(R.id.revert);
        assertEquals(View.INVISIBLE, label.getVisibility());
        // Only a is left after the reverts, so tapping c measures a to c.
        AppRun.tap(map, c);
        assertShows(length(a, c), "m", 1);
        // ivoption clears every pin and the label, so the next taps start over from b.
        click(R.id.ivoption);
        assertEquals("", label.getText().toString());
        assertEquals(View.INVISIBLE, label.getVisibility());
        AppRun.tap(map, b);
        assertEquals(View.INVISIBLE, label.getVisibility());
        AppRun.tap(map, a);
        assertShows(length(b, a), "m", 1);
    }

    @Test
    public void pencilAndFingerDrawPathsTheLockSwitchesFingerDrawing() {
        openScreen();
        Point a = new Point(60, 150), b = new Point(150, 200), c = new Point(100, 320), d = new Point(200, 380);
        // In pencil mode each pencil drag adds a separate path, and the label shows the sum of the
        // paths.
        click(R.id.img_continuous_path);
        pencil(a, b, c);
        String first = assertShows(length(a, b, c), "m", 1);
        // The second path starts at d, so it adds d to a without joining c to d.
        pencil(d, a);
        assertShows(length(a, b, c) + length(d, a), "m", 1);
        click(R.id.revert);
        assertEquals(first, label.getText().toString());
        click(R.id.revert);
        // Reverting both pencil paths leaves a visible 0 m label, unlike pin mode, which hides the
        // label.
        assertEquals("0 m", label.getText().toString());

        click(R.id.img_finger_path);
        stroke(a, c, d);
        String one = assertShows(length(a, c, d), "m", 1);
        stroke(b, a);
        assertShows(length(a, c, d) + length(b, a), "m", 1);
        click(R.id.revert);
        assertEquals(one, label.getText().toString());
        click(R.id.revert); // a single stroke is kept
        assertEquals(one, label.getText().toString());

        // With the lock toggled, a stroke pans the camera instead of drawing, so the label keeps
        // one. Toggling it again lets the stroke from b to d draw and add its length.
        click(R.id.lock_map);
        LatLng target = HARRY_DistanceFinder.googleMap.getCameraPosition().target;
        stroke(c, b, a);
        assertEquals(one, label.getText().toString());
        assertNotEquals(target, HARRY_DistanceFinder.googleMap.getCameraPosition().target);
        click(R.id.lock_map);
        stroke(b, d);
        assertShows(length(a, c, d) + length(b, d), "m", 1);
    }

    @Test
    public void savedUnitsModeAndUnitFormats() {
        // Written before the screen opens, this row makes the screen start in kilometres, as the
        // first assertShows checks with 1000 m per unit.
        new HARRY_SettingsDB(AppRun.app()).open().addSettings(0, 0, 1);
        openScreen();
        Point a = new Point(40, 120), b = new Point(260, 380);
        AppRun.tap(map, a);
        AppRun.tap(map, b);
        assertShows(length(a, b), "km", 1000);

        // The index is the units mode: 0 m, 1 km, 2 mi, 3 ft, 4 nm, 5 yd, and 6 also yd. For
        // example, 1234.5 m / 1609.344 = 0.767, shown as 0.77 mi.
        String[] shown = {"1,234.5 m", "1.23 km", "0.77 mi", "4,050.2 ft", "0.67 nm", "1,350.07 yd", "1,350.07 yd"};
        for (int mode = 0; mode < shown.length; mode++) {
            // Setting the static mode and calling setTextField rewrites the label without touching
            // the map.
            HARRY_DistanceFinder.unitsMode = mode;
            HARRY_DistanceFinder.setTextField(1234.5f);
            assertEquals(shown[mode], label.getText().toString());
        }
        HARRY_DistanceFinder.unitsMode = 0;
        // Large values show no decimals, as the expected text pins down.
        HARRY_DistanceFinder.setTextField(1234567.5f);
        assertEquals("1,234,567 m", label.getText().toString());
    }
}
