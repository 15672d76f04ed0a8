/*
 * Exercises three map screens opened from the main menu under Robolectric, with the Geocoder
 * replaced by the Places shadow so reverse lookups give predictable road names. Each test sets a
 * GPS state through AppRun, launches the menu, clicks a button and takes the started screen.
 * Helpers then reach the map fragment, read its markers by reflection, dispatch touch events and
 * read the chooser intent the screen starts. The shared state is the static last point in Utill,
 * which the find-address test shows survives between openings of that screen, so forgetLastPoint
 * clears it before every test.
 */
package harry.bmd.liveearthmaphdlivecam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Satellite View, Share Location and Find Address, opened from the main menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapToolsTest.Places.class)
public class MapToolsTest {
    /**
     * LAT/LNG is the fix most tests set. The Places shadow treats any latitude more than 1e-4
     * below LAT as water, and LOUVRE_LAT/LNG is what the name lookup returns.
     */
    static final double LAT = 48.8584, LNG = 2.2945, LOUVRE_LAT = 48.8606, LOUVRE_LNG = 2.3376;

    /** The device's geocoder: every point from the fix north has a road named after it, the water south of it none; one place name is known. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * The split is at LAT - 1e-4, about 48.8583. For example, lat 48.8590 gives one address
         * "48.8590/2.2945 Road", while 48.8500 gives an empty list. max is ignored, so at most one
         * address ever comes back.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            return lat < LAT - 1e-4 ? new ArrayList<>() : Collections.singletonList(address(lat, lng, line(lat, lng)));
        }

        /**
         * Only the exact, case-sensitive string "Louvre" is found. Every other name, such as
         * "Atlantis" in the tests, gives an empty list.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            return name.equals("Louvre") ? Collections.singletonList(address(LOUVRE_LAT, LOUVRE_LNG, "Louvre"))
                    : new ArrayList<>();
        }
    }

    /**
     * Tests rebuild the expected address text from a LatLng with this. Locale.US keeps a decimal
     * point whatever the device locale, so (48.8584, 2.2945) always gives "48.8584/2.2945 Road".
     */
    static String line(double lat, double lng) {
        return String.format(Locale.US, "%.4f/%.4f Road", lat, lng);
    }

    static Address address(double lat, double lng, String line) {
        Address a = new Address(Locale.US);
        a.setLatitude(lat);
        a.setLongitude(lng);
        a.setAddressLine(0, line);
        return a;
    }

    @Before
    public void forgetLastPoint() {
        // Clearing these statics keeps one test's tapped point from reappearing as a restored
        // marker and address in the next. Granting location again undoes the denyPermissions call
        // in withGpsOffEachScreenAsksForIt.
        Utill.lastadd = Utill.lastlat = Utill.last_long = null;
        AppRun.grantLocation();
    }

    /**
     * Clicks the menu button, then hands the menu to AppRun.follow, which yields the screen that
     * click started.
     */
    static Activity menuItem(Activity menu, int button) {
        menu.findViewById(button).performClick();
        return AppRun.follow(menu);
    }

    /** The screen a menu button starts, as a controller to take it through its lifecycle. */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> controller(Activity menu, int button) throws Exception {
        // Unlike menuItem, this returns the controller, so the caller can drive pause, stop and
        // destroy itself after setup() has created, started and resumed the screen.
        menu.findViewById(button).performClick();
        // getNextStartedActivity consumes the queued intent, so it is read exactly once per click.
        Intent next = shadowOf(menu).getNextStartedActivity();
        // The class comes from the intent's component name, so any menu button works without
        // naming its activity class here.
        return Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
    }

    /** The location listeners that the screen has registered and not removed. */
    static long listeners(Activity a) {
        LocationManager lm = (LocationManager) AppRun.app().getSystemService(Context.LOCATION_SERVICE);
        // Only listeners whose class is nested in the screen's class are counted. Listeners left
        // by the menu or other screens therefore never affect the number.
        return shadowOf(lm).getLocationUpdateListeners().stream().filter(l -> l.getClass().getEnclosingClass() == a.getClass()).count();
    }

    static SupportMapFragment fragment(Activity a) {
        // The cast requires a FragmentActivity, and the map fragment must sit under R.id.map.
        return (SupportMapFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.map);
    }

    static GoogleMap map(Activity a) {
        GoogleMap[] map = new GoogleMap[1];
        // The one-element array lets the lambda hand the map out. Idling afterwards lets a
        // callback posted to the main looper run before map[0] is read, since otherwise it may
        // still be null.
        fragment(a).getMapAsync(m -> map[0] = m);
        AppRun.idle();
        return map[0];
    }

    @SuppressWarnings("unchecked")
    static List<Marker> markers(GoogleMap map) throws Exception {
        // Reads the private "markers" list of the GoogleMap class on the test classpath. The field
        // holds a reference, so a list read before a search reflects markers changed after it only
        // if the map mutates that same list.
        Field f = GoogleMap.class.getDeclaredField("markers");
        f.setAccessible(true);
        return (List<Marker>) f.get(map);
    }

    static void assertAt(double lat, double lng, LatLng p) {
        // A tolerance of 1e-6 degrees is about 0.11 m of latitude.
        assertEquals(lat, p.latitude, 1e-6);
        assertEquals(lng, p.longitude, 1e-6);
    }

    static void tap(Activity a, Point p) {
        View surface = fragment(a).getView();
        long t = SystemClock.uptimeMillis();
        // DOWN and UP share downTime t at the same pixel 50 ms apart. The point does not move and
        // the gap is well under a long-press timeout, so the pair counts as a tap.
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        AppRun.idle();
    }

    static void search(Activity a, String place) {
        // Setting focus matters: searchReportsAnEmptyFieldAndAnUnknownPlace shows that a click
        // with the field not focused does nothing.
        EditText edt = a.findViewById(R.id.edt);
        edt.setText(place);
        shadowOf(a).setCurrentFocus(edt); // the user typed in it
        searchButton(a).performClick();
    }

    static View searchButton(Activity a) {
        EditText edt = a.findViewById(R.id.edt);
        ViewGroup bar = (ViewGroup) edt.getParent();
        // The button is taken as the view right after the EditText in its parent, so reordering
        // that bar's children breaks every search.
        return bar.getChildAt(bar.indexOfChild(edt) + 1);
    }

    static int icon(Activity a, int id) {
        // This is the resource id the ImageView's current drawable was built from, used to tell
        // pressed icons from plain ones.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String chooserText(Activity a) {
        // Fails unless the next started activity is a chooser, and returns EXTRA_TEXT of the
        // intent it wraps.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void satelliteViewMarksTheFixAndFindsAPlace() throws Exception {
        AppRun.gps(true, LAT, LNG);
        Activity sat = menuItem(AppRun.launch(), R.id.btn_satellite_view);
        GoogleMap map = map(sat);
        // At start exactly one marker, titled "My Position", sits on the fix, with the camera on
        // it.
        assertEquals(1, markers(map).size());
        assertEquals("My Position", markers(map).get(0).getTitle());
        assertAt(LAT, LNG, markers(map).get(0).getPosition());
        assertAt(LAT, LNG, map.getCameraPosition().target);

        search(sat, "Louvre");
        // Searching replaces the fix marker rather than adding a second one, and moves the camera
        // to the found place.
        assertEquals(1, markers(map).size());
        assertAt(LOUVRE_LAT, LOUVRE_LNG, markers(map).get(0).getPosition());
        assertAt(LOUVRE_LAT, LOUVRE_LNG, map.getCameraPosition().target);
    }

    @Test
    public void shareLocationShowsTheAddressAndSharesTheFix() throws Exception {
        AppRun.gps(true, LAT, LNG);
        Activity share = menuItem(AppRun.launch(), R.id.btn_share_location);
        // The address comes from the Places reverse lookup of the fix, i.e. "48.8584/2.2945 Road".
        assertEquals(line(LAT, LNG), ((TextView) share.findViewById(R.id.address)).getText().toString());
        share.findViewById(R.id.ivoption).performClick();
        // Doubles concatenate as "48.8584" and "2.2945", so the expected link is built exactly as
        // Double.toString writes them.
        assertEquals("http://maps.google.com/maps?q=loc:" + LAT + "," + LNG, chooserText(share));
        AppRun.gps(true, 51.4965, -0.1437); // the phone has moved: Share sends the fix the screen holds now
        AppRun.idle();
        share.findViewById(R.id.ivoption).performClick();
        assertEquals("http://maps.google.com/maps?q=loc:51.4965,-0.1437", chooserText(share));

        GoogleMap map = map(share);
        // The share screen's search works the same as the satellite screen's, leaving a single
        // marker on the found place.
        search(share, "Louvre");
        assertEquals(1, markers(map).size());
        assertAt(LOUVRE_LAT, LOUVRE_LNG, markers(map).get(0).getPosition());
    }

    @Test
    public void findAddressMarksATappedPointCopiesSharesAndRestoresIt() throws Exception {
        AppRun.gps(true, LAT, LNG);
        Activity menu = AppRun.launch();
        Activity find = menuItem(menu, R.id.btn_find_address);
        GoogleMap map = map(find);
        View surface = fragment(find).getView();
        // The point is 40 px right of and 60 px above the fragment's centre.
        Point p = new Point(surface.getWidth() / 2 + 40, surface.getHeight() / 2 - 60);
        // The expected LatLng is taken from the same projection before tapping, so the check does
        // not depend on zoom or camera position.
        LatLng point = map.getProjection().fromScreenLocation(p);
        tap(find, p);
        assertEquals(1, markers(map).size());
        assertAt(point.latitude, point.longitude, markers(map).get(0).getPosition());
        String address = line(point.latitude, point.longitude);
        assertEquals(address, ((TextView) find.findViewById(R.id.tv_address)).getText().toString());

        find.findViewById(R.id.copy2).performClick();
        ClipboardManager clip = (ClipboardManager) find.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is two labelled coordinate lines followed by the address line.
        assertEquals("Lat :- " + point.latitude + "\nLongi :- " + point.longitude + "\n" + address,
                clip.getPrimaryClip().getItemAt(0).getText().toString());
        find.findViewById(R.id.share2).performClick();
        String text = chooserText(find);
        // Only containment is checked, so the share text may carry more around this block, which
        // ends with a zoom-10 maps link of lat+lng.
        assertTrue(text, text.contains(address + "\nLat: " + point.latitude + ", Lng: " + point.longitude + "\n"
                + "http://maps.google.com/maps?&z=10&q=" + point.latitude + "+" + point.longitude));

        Activity again = menuItem(menu, R.id.btn_find_address);
        // Opening the screen again restores the last address and marker, carried by the Utill
        // statics.
        assertEquals(address, ((TextView) again.findViewById(R.id.tv_address)).getText().toString());
        assertAt(point.latitude, point.longitude, markers(map(again)).get(0).getPosition());
        Point water = new Point(p.x, surface.getHeight() / 2 + 60); // a point with no address: nothing of the last one stays
        LatLng wet = map(again).getProjection().fromScreenLocation(water);
        tap(again, water);
        // The water point yields an empty geocoder list, so the address view is cleared.
        assertEquals("", ((TextView) again.findViewById(R.id.tv_address)).getText().toString());
        again.findViewById(R.id.copy2).performClick();
        // The copied text ends in a newline with nothing after it, because the address is empty.
        assertEquals("Lat :- " + wet.latitude + "\nLongi :- " + wet.longitude + "\n",
                clip.getPrimaryClip().getItemAt(0).getText().toString());
        again.onBackPressed();
        assertTrue(again.isFinishing());
        Activity fresh = menuItem(menu, R.id.btn_find_address);
        // After Back a fresh screen has no address and no marker, so leaving the screen drops the
        // saved point.
        assertEquals("", ((TextView) fresh.findViewById(R.id.tv_address)).getText().toString());
        assertEquals(0, markers(map(fresh)).size());
    }

    @Test
    public void satelliteButtonsSwitchMapTypeAndTrafficInTurn() {
        AppRun.gps(true, LAT, LNG);
        Activity sat = menuItem(AppRun.launch(), R.id.btn_satellite_view);
        GoogleMap map = map(sat);
        // Trace of the buttons: NORMAL at start; space alone has no effect; type gives TERRAIN;
        // space then gives SATELLITE and shows type unpressed; two type presses leave TERRAIN;
        // light turns traffic on and off without changing the type.
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        sat.findViewById(R.id.space).performClick(); // space acts only after type
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        assertEquals(R.drawable.bottom_space_button, icon(sat, R.id.space));
        sat.findViewById(R.id.type).performClick();
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.getMapType());
        assertEquals(R.drawable.bottom_satellite_press_button, icon(sat, R.id.type));
        sat.findViewById(R.id.space).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        assertEquals(R.drawable.bottom_space_press_button, icon(sat, R.id.space));
        assertEquals(R.drawable.bottom_satellite_button, icon(sat, R.id.type));
        sat.findViewById(R.id.type).performClick();
        sat.findViewById(R.id.type).performClick(); // a second press changes nothing
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.getMapType());
        sat.findViewById(R.id.light).performClick();
        assertTrue(map.isTrafficEnabled());
        assertEquals(R.drawable.bottom_traffic_press_button, icon(sat, R.id.light));
        // Turning traffic on shows the type icon unpressed again while the map stays TERRAIN.
        assertEquals(R.drawable.bottom_satellite_button, icon(sat, R.id.type));
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.getMapType());
        sat.findViewById(R.id.light).performClick();
        assertFalse(map.isTrafficEnabled());
        assertEquals(R.drawable.bottom_traffic_button, icon(sat, R.id.light));
    }

    @Test
    public void searchReportsAnEmptyFieldAndAnUnknownPlace() throws Exception {
        AppRun.gps(true, LAT, LNG);
        Activity menu = AppRun.launch();
        Activity sat = menuItem(menu, R.id.btn_satellite_view);
        search(sat, "");
        // An empty field produces a toast and no lookup.
        assertEquals("please enter city or place name", ShadowToast.getTextOfLatestToast());
        search(sat, "Atlantis");
        assertEquals("No Such Place Found!!!", ShadowToast.getTextOfLatestToast());
        // A failed lookup leaves the fix marker in place.
        assertEquals("My Position", markers(map(sat)).get(0).getTitle());

        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a finger tapped the menu
        Activity share = menuItem(menu, R.id.btn_share_location);
        ShadowToast.reset();
        // Focus goes to whatever the window itself focused, not the search field, so the following
        // click counts as an untouched field.
        shadowOf(share).setCurrentFocus(share.getWindow().getDecorView().findFocus()); // what the window has focused
        searchButton(share).performClick(); // the field untouched: nothing happens
        search(share, " ");
        // The reset above means null proves neither the untouched click nor the blank search
        // showed any toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast()); // blank: nothing happens
        search(share, "Atlantis");
        assertEquals("No Such Place Found!!!", ShadowToast.getTextOfLatestToast());
        assertEquals("My Position", markers(map(share)).get(0).getTitle());
    }

    /** GPS taps keep one GPS listener, which goes with the screen; a tap before a fix leaves the camera alone. */
    @Test
    public void gpsTapsBeforeAFixAndTheListenersTheyLeave() throws Exception {
        AppRun.gps(true, LAT, LNG);
        Activity menu = AppRun.launch();
        ActivityController<Activity> sat = controller(menu, R.id.btn_satellite_view);
        for (int i = 0; i < 3; i++) {
            // Three taps on the GPS button must not stack up listeners.
            sat.get().findViewById(R.id.gps).performClick();
        }
        assertEquals(1, listeners(sat.get()));
        sat.pause().stop().destroy();
        assertEquals(0, listeners(sat.get()));

        LocationManager lm = (LocationManager) AppRun.app().getSystemService(Context.LOCATION_SERVICE);
        // With GPS enabled but no last known location on either provider, the GPS button has no
        // fix to move the camera to.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null); // GPS on, no fix yet
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        ActivityController<Activity> share = controller(menu, R.id.btn_share_location);
        GoogleMap map = map(share.get());
        LatLng before = map.getCameraPosition().target;
        share.get().findViewById(R.id.gps).performClick();
        assertEquals(before, map.getCameraPosition().target);
        // The tap still registers one listener to wait for a fix, and destroy removes it.
        assertEquals(1, listeners(share.get()));
        share.pause().stop().destroy();
        assertEquals(0, listeners(share.get()));
    }

    @Test
    public void withGpsOffEachScreenAsksForIt() {
        AppRun.gps(false, 0, 0);
        Activity menu = AppRun.launch();
        // Permissions are denied after launching the menu, so only the screen opened next sees
        // them missing.
        shadowOf(AppRun.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        menuItem(menu, R.id.btn_satellite_view); // no permission: the screen stops before the map
        assertEquals("Loaction service is disable,please enable it ", ShadowToast.getTextOfLatestToast());
        AppRun.grantLocation();
        // With permission granted and GPS off, both screens show the enable-GPS dialog. Their GPS
        // button toasts, and the dialog's positive button opens location settings.
        for (int button : new int[]{R.id.btn_satellite_view, R.id.btn_share_location}) {
            Activity screen = menuItem(menu, button);
            Dialog ask = ShadowDialog.getLatestDialog();
            assertTrue(ask.isShowing());
            assertEquals("Your GPS seems to be disabled, do you want to enable it?",
                    ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
            screen.findViewById(R.id.gps).performClick();
            assertEquals("please turn on gps service ", ShadowToast.getTextOfLatestToast());
            ((androidx.appcompat.app.AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppRun.idle();
            // The settings screen must be the next started activity on the screen itself, not on
            // the menu.
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        }
        ShadowToast.reset();
        Activity find = menuItem(menu, R.id.btn_find_address);
        // Find Address shows only the toast, no dialog, and Back still closes it.
        assertEquals("please turn on gps service ", ShadowToast.getTextOfLatestToast());
        find.onBackPressed();
        assertTrue(find.isFinishing());
    }

    @Test
    public void findAddressFollowsItsSavedSettings() throws Exception {
        // With these values the screen starts in satellite type and shows coordinates in
        // degrees-minutes instead of an address. Copy then copies coordinates only, and share
        // sends only plain decimal coordinates. custom_msg is empty.
        AppRun.app().getSharedPreferences("MapPref", Context.MODE_PRIVATE).edit().putInt("maptype", 2)
                .putInt("cor_format", 2).putInt("add_set", 1).putInt("copy", 1).putInt("share_text", 2)
                .putString("custom_msg", "").commit();
        AppRun.gps(true, LAT, LNG);
        Activity find = menuItem(AppRun.launch(), R.id.btn_find_address);
        GoogleMap map = map(find);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        // Tapping the pixel of the camera target and reading p back from that pixel absorbs
        // rounding to whole pixels.
        Point at = map.getProjection().toScreenLocation(map.getCameraPosition().target);
        LatLng p = map.getProjection().fromScreenLocation(at);
        tap(find, at);
        // Location.FORMAT_MINUTES writes degrees and decimal minutes, e.g. 48.8584 gives
        // "48:51.504".
        String lat = Location.convert(p.latitude, Location.FORMAT_MINUTES), lng = Location.convert(p.longitude, Location.FORMAT_MINUTES);
        assertEquals("Lat :- " + lat + "  Longi :- " + lng, ((TextView) find.findViewById(R.id.tv_address)).getText().toString());
        find.findViewById(R.id.copy2).performClick();
        ClipboardManager clip = (ClipboardManager) find.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Lat :- " + lat + "\nLongi :- " + lng, clip.getPrimaryClip().getItemAt(0).getText().toString());
        find.findViewById(R.id.share2).performClick();
        assertEquals("Lat: " + p.latitude + ", Lng: " + p.longitude, chooserText(find));
    }
}
