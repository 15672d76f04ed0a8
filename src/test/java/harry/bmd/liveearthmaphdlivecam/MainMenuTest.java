package harry.bmd.liveearthmaphdlivecam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import harry.bmd.liveearthmaphdlivecam.DBHelper.HARRY_Database;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void launcherReachesTheMainMenuWithTheCamTable() {
        Activity menu = AppRun.launch();
        assertEquals(HARRY_MainActivity.class, menu.getClass());
        assertTrue(menu.getDatabasePath(HARRY_Database.DBNAME).exists());
        assertEquals(20, new HARRY_Database(menu).getAllCams().getCount());
    }

    @Test
    public void eachMenuButtonOpensItsScreen() {
        AppRun.grantLocation();
        AppRun.gps(true, 51.5, -0.12);
        Activity menu = AppRun.launch();
        int[] buttons = {R.id.btn_live_cams, R.id.btn_satellite_view, R.id.btn_find_address,
                R.id.btn_distance_finder, R.id.btn_share_location, R.id.btn_sensors, R.id.btn_weather,
                R.id.btn_map_distance};
        Class<?>[] screens = {HARRY_ChooseCategory.class, HARRY_SatelliteViewActivity.class,
                FindAddressActivity.class, HARRY_DistanceFinder.class, HARRY_LocationShareActivity.class,
                HARRY_SensorActivity.class, WeatherActivity.class, HARRY_MapDistanceActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            Activity screen = AppRun.follow(menu);
            assertEquals(screens[i], screen.getClass());
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void liveCamsOffersItsFourScreens() {
        Activity menu = AppRun.launch();
        menu.findViewById(R.id.btn_live_cams).performClick();
        Activity choose = AppRun.follow(menu);
        int[] buttons = {R.id.btn_map, R.id.btn_all_cams, R.id.btn_categories, R.id.btn_favourites};
        Class<?>[] screens = {HARRY_MapActivity.class, HARRY_AllCamsActivity.class,
                HARRY_CategoryActivity.class, HARRY_FavListActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            choose.findViewById(buttons[i]).performClick();
            Activity screen = AppRun.follow(choose);
            assertEquals(screens[i], screen.getClass());
            assertFalse(screen.isFinishing());
        }
    }
}
