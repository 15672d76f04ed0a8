/*
 * Robolectric tests of the live-cam screens. Each test reaches them from the launcher through the
 * main menu's Live Cams button, then checks cards, markers and player intents against rows read
 * straight from the app's SQLite file cam_final.db. Async tasks run inline on the caller, with
 * their results posted to the main looper. A few tests swap in a holding executor so that a reload
 * finishes only after a card is tapped. Server cams come from HARRY_ChooseCategory's static lists,
 * which noServer empties after every test.
 */
package harry.bmd.liveearthmaphdlivecam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Live Cams: map, all cams, categories, favourites, player and the rating dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LiveCamsTest {
    /** Table categories in their first-row order, with the card icon and the category image of each. */
    private static final List<String> CATEGORIES = Arrays.asList("beach", "city", "sea", "airpot", "traffic",
            "boats", "animals", "business", "bridge", "garden");
    /**
     * Indexed like CATEGORIES: a cam's card icon is ICONS[CATEGORIES.indexOf(category)]. A
     * category outside the list, such as zoo, has no entry here and shows elseicon.
     */
    private static final int[] ICONS = {R.drawable.beach_icon, R.drawable.city_icon, R.drawable.sea_icon,
            R.drawable.airport_icon, R.drawable.traffic_icon, R.drawable.boat_icon, R.drawable.animal_icon,
            R.drawable.business_icon, R.drawable.bridge_icon, R.drawable.fountain_icon};
    /**
     * Category-screen images in the order the category grid shows them; categoriesOpenTheirOwnCams
     * compares the grid with this array item by item.
     */
    private static final int[] IMAGES = {R.drawable.btn_beach, R.drawable.btn_city, R.drawable.btn_sea,
            R.drawable.btn_airpot, R.drawable.btn_traffic, R.drawable.btn_boat, R.drawable.btn_animal,
            R.drawable.btn_business, R.drawable.btn_bridge, R.drawable.btn_garden};

    /**
     * Runs before each test, so an executor that a test overrides later does not carry over to the
     * next test.
     */
    @Before
    public void runAsyncTasksInline() {
        // doInBackground runs at once on the caller; onPostExecute waits for the main looper
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    /**
     * Taps every cam's marker in table order and checks that its info window names the area. It
     * then opens the player from the last window and checks that Back returns to the map.
     */
    @Test
    public void mapShowsEveryCamAndPlaysTheTappedOne() {
        AppRun.grantLocation();
        HARRY_MapActivity map = (HARRY_MapActivity) go(liveCams(), R.id.btn_map);
        View window = null;
        String[] last = null;
        for (String[] cam : rows()) {
            window = tapCam(map, cam);
            assertNotNull("no marker for " + cam[0], window);
            assertEquals(cam[0], text(window, R.id.tv_lat));
            last = cam;
        }
        // Clicking the last cam's info window starts the player with that cam's video id.
        window.performClick();
        playAndBack(map, last[1], HARRY_MapActivity.class);
    }

    @Test
    public void mapWithoutLocationPermissionStillShowsTheCams() {
        liveCams();
        // Opened directly, without grantLocation; the first cam's marker must still show its area.
        HARRY_MapActivity map = (HARRY_MapActivity) layout(AppRun.open(HARRY_MapActivity.class));
        assertEquals(rows().get(0)[0], text(tapCam(map, rows().get(0)), R.id.tv_lat));
    }

    @Test
    public void allCamsShowsEveryCamWithItsIconAndPlaysIt() {
        // The latest dialog is the progress dialog shown during loading, and it must be dismissed
        // once the list is in.
        Activity all = go(liveCams(), R.id.btn_all_cams);
        assertFalse("progress dialog left up", ShadowDialog.getLatestDialog().isShowing());
        List<String[]> rows = rows();
        List<View> cards = cards(all);
        // One card per table row; the tall layout lets the grid create every child.
        assertEquals(rows.size(), cards.size());
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(rows.get(i)[0], text(cards.get(i), R.id.area));
            // For example, a row with category sea gets ICONS[2], which is sea_icon.
            assertEquals(ICONS[CATEGORIES.indexOf(rows.get(i)[4])], image(cards.get(i), R.id.img));
        }
        // The sixth card plays the sixth row's video, and Back must lead to All Cams.
        cards.get(5).performClick();
        playAndBack(all, rows.get(5)[1], HARRY_AllCamsActivity.class);
    }

    @Test
    public void aCategoryWithoutIconShowsElseiconAndAShortLinkPlays() {
        liveCams();
        ContentValues cam = new ContentValues();
        cam.put("id", 99);
        cam.put("area_name", "Zoo Gate");
        cam.put("video_url", "https://youtu.be/zooGate0001");
        cam.put("lat", "1.5");
        cam.put("longtitude", "2.5");
        cam.put("fav", "0");
        cam.put("category", "zoo");
        // Inserted before All Cams opens, so its load picks up the new row. Its card must show
        // elseicon, and the player must get zooGate0001 from the short link.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            db.insert("cam", null, cam);
        }
        Activity all = layout(AppRun.open(HARRY_AllCamsActivity.class));
        View card = card(all, "Zoo Gate");
        assertEquals(R.drawable.elseicon, image(card, R.id.img));
        card.performClick();
        player(all, "zooGate0001");
    }

    @Test
    public void aCamTappedWhileAllCamsReloadsStillPlays() {
        Activity menu = liveCams();
        String[] cam = rows().get(5);
        menu.findViewById(R.id.btn_all_cams).performClick();
        ActivityController<HARRY_AllCamsActivity> all = screen(menu, HARRY_AllCamsActivity.class);
        View card = card(all.get(), cam[0]);
        List<Runnable> held = new ArrayList<>();
        // Background work is now queued in held instead of run; held.forEach runs it later.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        all.pause().resume();
        card.performClick();
        player(all.get(), cam[1]);
        // The held doInBackground runs here; onPostExecute needs the idle that follows.
        held.forEach(Runnable::run);
        AppRun.idle();
        assertEquals(areas(rows()), areas(cards(all.get())));
    }

    @Test
    public void favouritesTappedWhileReloadingPlayAndShowCamsChangedMeanwhile() {
        Activity menu = liveCams();
        String[] cam = rows().get(3);
        // Hearting the fourth row from All Cams makes it the first favourite card.
        card(go(menu, R.id.btn_all_cams), cam[0]).findViewById(R.id.fav).performClick();
        menu.findViewById(R.id.btn_favourites).performClick();
        ActivityController<HARRY_FavListActivity> favourites = screen(menu, HARRY_FavListActivity.class);
        View card = cards(favourites.get()).get(0);
        // the cam moves to another stream while the list is away, then it reloads
        ContentValues moved = new ContentValues();
        moved.put("video_url", "https://www.youtube.com/watch?v=movedCam001");
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            db.update("cam", moved, "area_name=?", new String[]{cam[0]});
        }
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        favourites.pause().resume();
        // The card taken from before the reload still plays the old stream, cam[1].
        card.performClick();
        player(favourites.get(), cam[1]);
        held.forEach(Runnable::run);
        AppRun.idle();
        // After the reload, the fresh card carries the moved stream's id.
        cards(favourites.get()).get(0).performClick();
        player(favourites.get(), "movedCam001");
    }

    @Test
    public void serverCamsKeepTheChosenCategoryAndTheirOwnRowsInFavourites() {
        Activity menu = liveCams();
        // Three server cams, two of them sharing the area Harbour with different categories, so
        // favourites must tell them apart by row, not by area.
        server(new String[]{"1", "Harbour", "https://www.youtube.com/watch?v=harbourSea1", "1.1", "2.1", "sea"},
                new String[]{"2", "Harbour", "https://www.youtube.com/watch?v=harbourBoat", "1.2", "2.2", "boats"},
                new String[]{"3", "Old Town", "https://www.youtube.com/watch?v=oldTownCity", "1.3", "2.3", "city"});
        Activity categories = go(menu, R.id.btn_categories);
        // Cards are picked by their position in the category grid; the last one chosen, at index
        // 1, is the one All Cams keeps.
        cards(categories).get(2).findViewById(R.id.img).performClick();
        card(layout(AppRun.follow(categories)), "Old Town").findViewById(R.id.fav).performClick();
        cards(categories).get(1).findViewById(R.id.img).performClick();
        // Follows the category's screen as a user would; the returned screen is not used.
        AppRun.follow(categories);

        // All Cams keeps the chosen category (boats)
        Activity all = go(menu, R.id.btn_all_cams);
        assertFalse("progress dialog left up", ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("Harbour"), areas(cards(all)));
        // Hearts the Harbour row shown under boats, the second of the two Harbour cams.
        card(all, "Harbour").findViewById(R.id.fav).performClick();

        // two server cams share the area Harbour: Old Town keeps its own icon and stream
        Activity favourites = go(menu, R.id.btn_favourites);
        assertEquals(Arrays.asList("Harbour", "Old Town"), areas(cards(favourites)));
        View oldTown = card(favourites, "Old Town");
        // Old Town's city_icon shows that the favourite kept its own row's category.
        assertEquals(R.drawable.city_icon, image(oldTown, R.id.img));
        oldTown.performClick();
        player(favourites, "oldTownCity");
    }

    /**
     * The flag and lists are static, so without this cleanup a server test would leave its cams
     * for the next test in the same JVM.
     */
    @After
    public void noServer() {
        HARRY_ChooseCategory.SERVER_FLG = 0;
        for (List<String> list : Arrays.asList(HARRY_ChooseCategory.serv_id, HARRY_ChooseCategory.serv_area,
                HARRY_ChooseCategory.serv_url, HARRY_ChooseCategory.serv_lat, HARRY_ChooseCategory.serv_longi,
                HARRY_ChooseCategory.serv_category, HARRY_ChooseCategory.serv_categorytemp)) {
            list.clear();
        }
    }

    @Test
    public void categoriesOpenTheirOwnCams() {
        Activity categories = go(liveCams(), R.id.btn_categories);
        assertFalse("progress dialog left up", ShadowDialog.getLatestDialog().isShowing());
        List<View> items = cards(categories);
        // One grid item per IMAGES entry, in the same order.
        assertEquals(IMAGES.length, items.size());
        for (int i = 0; i < IMAGES.length; i++) {
            assertEquals(IMAGES[i], image(items.get(i), R.id.img));
        }
        // Keeps each category where it first appears in the table, so the table's order can be
        // compared with CATEGORIES and through it with ICONS and IMAGES.
        List<String> seen = new ArrayList<>();
        for (String[] cam : rows()) {
            if (!seen.contains(cam[4])) seen.add(cam[4]);
        }
        assertEquals("the table's category order", CATEGORIES, seen);

        // Index 3 is airpot, the spelling the table uses. Its screen must list exactly the airpot
        // rows, in table order.
        items.get(3).findViewById(R.id.img).performClick();
        Activity cams = layout(AppRun.follow(categories));
        List<String[]> mine = new ArrayList<>();
        for (String[] cam : rows()) {
            if (cam[4].equals("airpot")) mine.add(cam);
        }
        assertEquals(areas(mine), areas(cards(cams)));
        cards(cams).get(1).performClick();
        // Back from the player reopens the category's cam screen, which must show the same cams
        // again.
        Activity back = playAndBack(cams, mine.get(1)[1], HARRY_CategoryCamActivity.class);
        assertEquals(areas(mine), areas(cards(layout(back))));
    }

    @Test
    public void heartedCamsShowInFavouritesUntilUnhearted() {
        Activity menu = liveCams();
        List<String[]> rows = rows();
        // Rows 2 and 9: the first is hearted in All Cams and the second in its category's list.
        String first = rows.get(2)[0], second = rows.get(9)[0];
        Activity all = go(menu, R.id.btn_all_cams);
        card(all, first).findViewById(R.id.fav).performClick();
        assertEquals(R.drawable.heart_press, image(card(all, first), R.id.fav));
        assertEquals(R.drawable.heart_unpress, image(card(all, second), R.id.fav));

        // the second one is hearted in its category's list (traffic, the fifth category)
        Activity categories = go(menu, R.id.btn_categories);
        cards(categories).get(4).findViewById(R.id.img).performClick();
        Activity traffic = layout(AppRun.follow(categories));
        card(traffic, second).findViewById(R.id.fav).performClick();
        assertEquals(R.drawable.heart_press, image(card(traffic, second), R.id.fav));

        Activity favourites = go(menu, R.id.btn_favourites);
        List<View> cards = cards(favourites);
        assertEquals(Arrays.asList(first, second), areas(cards));
        // The same top and a larger left mean that the favourites grid puts the two cards in one
        // row.
        assertEquals("side by side", cards.get(0).getTop(), cards.get(1).getTop());
        assertTrue(cards.get(1).getLeft() > cards.get(0).getLeft());
        assertEquals(R.drawable.heart_press, image(cards.get(0), R.id.fav));

        // Unhearting in Favourites removes the card once the looper idles, and All Cams then shows
        // that cam unhearted.
        cards.get(0).findViewById(R.id.fav).performClick();
        AppRun.idle();
        assertEquals(Arrays.asList(second), areas(cards(favourites)));
        Activity allAgain = go(menu, R.id.btn_all_cams);
        assertEquals(R.drawable.heart_unpress, image(card(allAgain, first), R.id.fav));
        assertEquals(R.drawable.heart_press, image(card(allAgain, second), R.id.fav));
    }

    @Test
    public void playerPlaysTheHandedIdAndLeavesOnBack() {
        Activity menu = liveCams();
        String[] cam = rows().get(7);
        // Hearting row 7 and opening it from Favourites makes the player's way back lead to the
        // favourites list.
        card(go(menu, R.id.btn_all_cams), cam[0]).findViewById(R.id.fav).performClick();
        Activity favourites = go(menu, R.id.btn_favourites);
        cards(favourites).get(0).performClick();
        ActivityController<YTPlayerActivity> player = player(favourites, cam[1]);
        // leaving it any other way (Home) starts no new player
        player.pause();
        assertNull(shadowOf(player.get()).getNextStartedActivity());
        player.resume();
        // Back: ACT_NO 4 (favourites) opens the favourites list, and the player stays gone
        player.get().onBackPressed();
        Intent next = shadowOf(player.get()).getNextStartedActivity();
        assertEquals(HARRY_FavListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(player.get().isFinishing());
        // Running the rest of the player's lifecycle must not start another player.
        player.pause().stop().destroy();
        assertNull("the player came back on top", shadowOf(player.get()).getNextStartedActivity());
        // The reopened favourites list still holds just the one cam.
        assertEquals(Arrays.asList(cam[0]), areas(cards(AppRun.open(next))));
    }

    @Test
    public void rateNowWithFourStarsSavesAndOpensTheStore() {
        HARRY_MapActivity map = (HARRY_MapActivity) go(liveCams(), R.id.btn_map);
        // With no rating saved yet, Back shows the rating dialog instead of leaving.
        map.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Rate now with no star chosen only shows a toast; the dialog and the map both stay.
        dialog.findViewById(R.id.ratenow).performClick();
        assertEquals("Please choose proper rating before rate now", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(map.isFinishing());

        dialog.findViewById(R.id.star4).performClick();
        dialog.findViewById(R.id.ratenow).performClick();
        // Four stars save rate as 1 and open the store page for this package.
        assertEquals(1, ResizeUtils.get_INT(map, "rate", 0));
        Intent store = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=harry.bmd.liveearthmaphdlivecam", store.getDataString());
        assertTrue(map.isFinishing());
        assertFalse(dialog.isShowing());

        // once rated, Back closes the map at once
        HARRY_MapActivity again = (HARRY_MapActivity) AppRun.open(HARRY_MapActivity.class);
        again.onBackPressed();
        assertTrue(again.isFinishing());
        // The latest dialog is still the first one, so the second map showed no dialog.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void ratingStarsAndNotNow() {
        liveCams();
        int[] stars = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};
        // n is the star count, with 0 meaning Not now. Four or five stars open the store and save
        // rate 1, one to three stars only thank the user, and 0 does neither.
        for (int n = 0; n <= 5; n++) {
            // Reset every round so that each map shows the dialog again.
            ResizeUtils.save_INT(AppRun.app(), "rate", 0);
            ShadowToast.reset();
            HARRY_MapActivity map = (HARRY_MapActivity) AppRun.open(HARRY_MapActivity.class);
            map.onBackPressed();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (n == 0) {
                dialog.findViewById(R.id.notnow).performClick();
            } else {
                dialog.findViewById(stars[n - 1]).performClick();
                for (int s = 0; s < 5; s++) {
                    // Stars up to the tapped one are filled; after star 3, stars 1 to 3 show fill
                    // and stars 4 and 5 show empty.
                    assertEquals("star " + (s + 1) + " after " + n, s < n ? R.drawable.fill : R.drawable.empty,
                            image(dialog.getWindow().getDecorView(), stars[s]));
                }
                dialog.findViewById(R.id.ratenow).performClick();
            }
            assertTrue(map.isFinishing());
            assertFalse(dialog.isShowing());
            Intent store = shadowOf(map).getNextStartedActivity();
            assertEquals("store after " + n + " stars", n >= 4, store != null);
            assertEquals(n >= 4 ? 1 : 0, ResizeUtils.get_INT(map, "rate", 0));
            assertEquals(n > 0 && n < 4 ? "Thank you for your Feedback !" : null, ShadowToast.getTextOfLatestToast());
        }
    }

    /** Launcher, main menu, Live Cams: the HARRY_ChooseCategory screen. */
    private static Activity liveCams() {
        Activity menu = AppRun.launch();
        menu.findViewById(R.id.btn_live_cams).performClick();
        // follow opens the screen the menu started, not the menu itself.
        return AppRun.follow(menu);
    }

    /** Clicks a button and lays out the screen it opens. */
    private static Activity go(Activity from, int button) {
        from.findViewById(button).performClick();
        return layout(AppRun.follow(from));
    }

    /** A tall screen, so that every card of a grid is laid out. */
    private static Activity layout(Activity activity) {
        // Without this height, the RecyclerView creates only the children that fit, and cards
        // would miss the rest.
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 8000);
        return activity;
    }

    /** The cards the screen's grid shows, in order. */
    private static List<View> cards(Activity activity) {
        layout(activity);
        // HARRY_CategoryActivity holds its grid in cat_recy; every other screen here uses
        // cams_recy.
        RecyclerView grid = activity.findViewById(activity instanceof HARRY_CategoryActivity ? R.id.cat_recy : R.id.cams_recy);
        List<View> cards = new ArrayList<>();
        // Child order is taken as display order, which holds after this fresh layout.
        for (int i = 0; i < grid.getChildCount(); i++) {
            cards.add(grid.getChildAt(i));
        }
        return cards;
    }

    private static View card(Activity activity, String area) {
        for (View card : cards(activity)) {
            // Returns the first card whose area matches, so with two cards of one area only the
            // first is found.
            if (text(card, R.id.area).equals(area)) return card;
        }
        throw new AssertionError("no card for " + area);
    }

    private static List<String> areas(List<?> cards) {
        List<String> areas = new ArrayList<>();
        for (Object card : cards) {
            // Accepts both views and table rows, so expected rows and shown cards compare as lists
            // of areas.
            areas.add(card instanceof View ? text((View) card, R.id.area) : ((String[]) card)[0]);
        }
        return areas;
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    private static int image(View in, int id) {
        // Reads the resource id the drawable was created from, so images compare as R.drawable
        // ids.
        return shadowOf(((ImageView) in.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Opens the screen the activity started last, keeping its controller to pause and resume it. */
    private static <T extends Activity> ActivityController<T> screen(Activity from, Class<T> type) {
        // Unlike AppRun.follow, this keeps the controller so the test can pause and resume the
        // screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        AppRun.idle();
        layout(screen.get());
        return screen;
    }

    /** The cam server's lists (no server is known to the app): id, area, url, lat, longitude, category per cam. */
    private static void server(String[]... cams) {
        // Fills every list in step, so index i of each list describes cam i; the category goes
        // into both category lists.
        HARRY_ChooseCategory.SERVER_FLG = 1;
        for (String[] cam : cams) {
            HARRY_ChooseCategory.serv_id.add(cam[0]);
            HARRY_ChooseCategory.serv_area.add(cam[1]);
            HARRY_ChooseCategory.serv_url.add(cam[2]);
            HARRY_ChooseCategory.serv_lat.add(cam[3]);
            HARRY_ChooseCategory.serv_longi.add(cam[4]);
            HARRY_ChooseCategory.serv_category.add(cam[5]);
            HARRY_ChooseCategory.serv_categorytemp.add(cam[5]);
        }
    }

    /** Zooms the map onto a cam, taps there and returns the info window shown, or null. */
    private static View tapCam(HARRY_MapActivity map, String[] cam) {
        LatLng at = new LatLng(Double.parseDouble(cam[2]), Double.parseDouble(cam[3]));
        // Centring on the cam puts its marker inside the map view before its pixel is computed.
        map.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(at, 16));
        Point p = map.mMap.getProjection().toScreenLocation(at);
        View surface = map.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // A down and an up at the marker's pixel, 10 ms apart, form a tap; the info window is then
        // found by its tag.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, p.x, p.y, 0));
        return surface.findViewWithTag("info_window");
    }

    /** Opens the player the screen started and checks the id it plays. */
    private static ActivityController<YTPlayerActivity> player(Activity from, String videoId) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(YTPlayerActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<YTPlayerActivity> player = Robolectric.buildActivity(YTPlayerActivity.class, intent).setup();
        AppRun.idle();
        // Checks the id that the player fragment was handed, which is the part after watch?v= for
        // table rows.
        assertEquals(videoId, player.get().getYtfragment().getPlayer().getVideoId());
        return player;
    }

    /** Plays, presses Back, checks the screen it opens and that the player is gone; opens that screen. */
    private static Activity playAndBack(Activity from, String videoId, Class<?> back) {
        ActivityController<YTPlayerActivity> player = player(from, videoId);
        // Back must start the screen to return to; after destroy, no further activity may start.
        player.get().onBackPressed();
        Intent next = shadowOf(player.get()).getNextStartedActivity();
        assertEquals(back.getName(), next.getComponent().getClassName());
        player.pause().stop().destroy();
        assertNull("the player came back on top", shadowOf(player.get()).getNextStartedActivity());
        return AppRun.open(next);
    }

    private static String dbPath() {
        // Path of the app's database file in the test's app data.
        return AppRun.app().getDatabasePath("cam_final.db").getPath();
    }

    /** The cam table: area, video id (after watch?v=), lat, longtitude, category per row. */
    private static List<String[]> rows() {
        List<String[]> rows = new ArrayList<>();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT area_name, video_url, lat, longtitude, category FROM cam", null)) {
            while (c.moveToNext()) {
                String url = c.getString(1);
                // Rows must hold watch?v= links: the id is the text after those 8 characters, so a
                // link ending in watch?v=abc gives abc.
                rows.add(new String[]{c.getString(0), url.substring(url.indexOf("watch?v=") + 8),
                        c.getString(2), c.getString(3), c.getString(4)});
            }
        }
        return rows;
    }
}
