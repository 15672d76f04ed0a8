/*
 * Builds the full-screen main menu. On every create it first makes sure the cam database file
 * exists, copying it from the assets only once. It then wires each button to start its screen and
 * loads an adaptive banner ad into the ad container. The copy runs synchronously on the main
 * thread before any button is wired, so every screen opened from here finds the file in place.
 */
package harry.bmd.liveearthmaphdlivecam;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import harry.bmd.liveearthmaphdlivecam.DBHelper.HARRY_Database;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The main menu, one button per screen.
 */
public class HARRY_MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.harry_activity_main);
        copyDatabase();
        open(R.id.btn_live_cams, HARRY_ChooseCategory.class);
        open(R.id.btn_satellite_view, HARRY_SatelliteViewActivity.class);
        open(R.id.btn_find_address, FindAddressActivity.class);
        open(R.id.btn_distance_finder, HARRY_DistanceFinder.class);
        open(R.id.btn_share_location, HARRY_LocationShareActivity.class);
        open(R.id.btn_sensors, HARRY_SensorActivity.class);
        open(R.id.btn_weather, WeatherActivity.class);
        open(R.id.btn_map_distance, HARRY_MapDistanceActivity.class);
        loadBanner();
    }

    /**
     * HARRY_Database only opens the cam table, so the file is copied from the assets on the first
     * start. An existing file, with its favourites, is kept.
     */
    private void copyDatabase() {
        File dbFile = getDatabasePath(HARRY_Database.DBNAME);
        if (dbFile.exists())
            return;
        // mkdirs creates the databases folder on a fresh install, because FileOutputStream throws
        // if the parent folder is missing.
        dbFile.getParentFile().mkdirs();
        // try-with-resources closes both streams, even when a read or write throws.
        try (InputStream in = getAssets().open("cam_final.db"); OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[8192];
            int length;
            // Copies in 8 KB chunks. read returns -1 at the end of the asset, which stops the
            // loop, and only the bytes actually read are written.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            // A failed copy is only logged and the menu still opens.
            e.printStackTrace();
        }
    }

    /**
     * Each click builds an explicit intent for the given class and starts it from this activity.
     */
    private void open(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HARRY_MainActivity.this, screen));
            }
        });
    }

    private void loadBanner() {
        AdView adView = new AdView(this);
        adView.setAdUnitId(SplashActivity.banner_Main);
        ((FrameLayout) findViewById(R.id.ad_view_container)).addView(adView);
        // The adaptive banner width is in dp: pixels divided by density, truncated.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // For example, a 1080 px wide screen at density 2.75 gives 1080 / 2.75 = 392.7, which is
        // passed as 392 dp.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density)));
        adView.loadAd(ConsentSDK.getAdRequest(this));
    }
}
