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

import java.util.ArrayList;

/**
 * The live cams menu: map, all cams, categories and favourites.
 */
public class HARRY_ChooseCategory extends AppCompatActivity {

    /**
     * The screen the player goes back to: 1 map, 2 all cams, 3 category cams, 4 favourites.
     */
    public static int ACT_NO;
    /**
     * 1 would mean the cams come from the serv_ lists. No cam server is known, so it stays 0 and
     * every screen reads the local database.
     */
    public static int SERVER_FLG = 0;
    public static ArrayList<String> serv_id = new ArrayList<>(), serv_area = new ArrayList<>(),
            serv_url = new ArrayList<>(), serv_lat = new ArrayList<>(), serv_longi = new ArrayList<>(),
            serv_category = new ArrayList<>(), serv_categorytemp = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.harry_activity_choose_category);
        open(R.id.btn_map, HARRY_MapActivity.class);
        open(R.id.btn_all_cams, HARRY_AllCamsActivity.class);
        open(R.id.btn_categories, HARRY_CategoryActivity.class);
        open(R.id.btn_favourites, HARRY_FavListActivity.class);
        loadBanner();
    }

    private void open(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HARRY_ChooseCategory.this, screen));
            }
        });
    }

    private void loadBanner() {
        AdView adView = new AdView(this);
        adView.setAdUnitId(SplashActivity.banner_ChooseCategory);
        ((FrameLayout) findViewById(R.id.ad_view_container)).addView(adView);
        // The adaptive banner width is in dp: pixels divided by density, truncated.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density)));
        adView.loadAd(ConsentSDK.getAdRequest(this));
    }
}
