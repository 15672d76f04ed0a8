package harry.bmd.liveearthmaphdlivecam;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Test helper: runs the app's screens as the app itself joins them. */
public final class AppRun {

    private AppRun() {
    }

    /** Starts the launcher activity and follows it to the screen it opens (the main menu). */
    public static Activity launch() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity splash = open(launcher);
        Intent next = null;
        long end = System.currentTimeMillis() + 20000;
        while (next == null && System.currentTimeMillis() < end) {
            // the ad-id request fails on OkHttp's thread, then posts to the main looper
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash screen opened no screen", next);
        return open(next);
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen that the activity started last. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started no screen", next);
        return open(next);
    }

    public static Activity open(Class<? extends Activity> type) {
        return open(new Intent(app(), type));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantLocation() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The device's GPS: on or off, and a fix when on. */
    public static void gps(boolean on, double lat, double lng) {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        if (on) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(lat);
            fix.setLongitude(lng);
            fix.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(fix);
        }
    }

    /** A touch on the screen at a point of the map view (its own coordinates), dispatched from the window's root as a finger's would be. */
    public static void touch(View map, int action, Point p) {
        View root = map.getRootView();
        int[] r = new int[2], m = new int[2];
        root.getLocationInWindow(r);
        map.getLocationInWindow(m);
        MotionEvent e = MotionEvent.obtain(0, 0, action, p.x + m[0] - r[0], p.y + m[1] - r[1], 0);
        root.dispatchTouchEvent(e);
        e.recycle();
        idle();
    }

    /** A tap (down then up) at a point of the map view. */
    public static void tap(View map, Point p) {
        touch(map, MotionEvent.ACTION_DOWN, p);
        touch(map, MotionEvent.ACTION_UP, p);
    }
}
