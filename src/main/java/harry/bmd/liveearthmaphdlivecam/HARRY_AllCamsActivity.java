/*
 * Shows a two-column grid of live cams, with a banner and an interstitial ad. The cams come from
 * one of two sources. When HARRY_ChooseCategory.SERVER_FLG is 1, init filters the server lists in
 * HARRY_ChooseCategory by the chosen category. Otherwise, every resume runs LoadCams, which copies
 * each row of the database cursor into parallel lists and gives them to a HARRY_CamsAdapter. A
 * favourite toggle reaches onFav, which writes to the database and reloads through setData. The
 * cursor field is shared by init, setData, LoadCams and onDestroy, and init must run before the
 * first onResume.
 */
package harry.bmd.liveearthmaphdlivecam;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import harry.bmd.liveearthmaphdlivecam.Adapter.HARRY_CamsAdapter;
import harry.bmd.liveearthmaphdlivecam.DBHelper.HARRY_DB;
import harry.bmd.liveearthmaphdlivecam.DBHelper.HARRY_Database;
import harry.bmd.liveearthmaphdlivecam.Utils.HARRY_Constants;
import harry.bmd.liveearthmaphdlivecam.Utils.HARRY_onFavClick;

import java.util.ArrayList;

public class HARRY_AllCamsActivity extends AppCompatActivity implements HARRY_onFavClick {

    HARRY_CamsAdapter adapter;
    Context mContext;
    RecyclerView cams_RecyclerView;
    /**
     * These are parallel lists: the same index in each describes one cam, and they are passed in
     * this order to HARRY_CamsAdapter.
     */
    ArrayList<String> area_arry, url_arry, fav_arry, cat_arry, lat_arry, longtitude_arry, id_arry;
    ProgressDialog progressDialog;
    ArrayList<HARRY_DB> camfavlist = new ArrayList<HARRY_DB>();
    static HARRY_Database dbHepler;
    String favlist;
    ArrayList<HARRY_DB> favCamList = new ArrayList<>();
    HARRY_AppPreferences preferences;
    Cursor cursor;
    int pos;
    public static int showActivity = 0;
    public InterstitialAd interstitialAd;
    AdView adView;
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.harry_activity_allcams);
        mContext = this;
        // This static marker is set to 1 on every create, and nothing in this class resets it.
        showActivity = 1;

        loadBanner();
        loadInterstitial();

        preferences = new HARRY_AppPreferences(this);
        init();
        click();
    }

    private void click() {

    }

    private void init() {
        cams_RecyclerView = findViewById(R.id.cams_recy);
        // The span count of 2 gives the grid two columns.
        cams_RecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Fetching Cams...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        dbHepler = new HARRY_Database(mContext);
        // The cursor is opened on both paths, including the server path that never reads it, so
        // onDestroy always has a cursor to close.
        cursor = dbHepler.getAllCams();

        area_arry = new ArrayList<>();
        url_arry = new ArrayList<>();
        cat_arry = new ArrayList<>();
        lat_arry = new ArrayList<>();
        longtitude_arry = new ArrayList<>();
        id_arry = new ArrayList<>();
        fav_arry = new ArrayList<>();

        if(HARRY_ChooseCategory.SERVER_FLG == 1) {
            for (int i = 0; i < HARRY_ChooseCategory.serv_category.size(); i++) {
                // The match is exact string equality against HARRY_Constants.cat_name, so only
                // entries with that same category text are kept.
                if (HARRY_ChooseCategory.serv_category.get(i).equals(HARRY_Constants.cat_name)) {
                    // The same index i is read from every serv_ list, so those lists must be at
                    // least as long as serv_category and aligned with it.
                    id_arry.add(HARRY_ChooseCategory.serv_id.get(i));
                    area_arry.add(HARRY_ChooseCategory.serv_area.get(i));
                    url_arry.add(HARRY_ChooseCategory.serv_url.get(i));
                    lat_arry.add(HARRY_ChooseCategory.serv_lat.get(i));
                    longtitude_arry.add(HARRY_ChooseCategory.serv_longi.get(i));
                    cat_arry.add(HARRY_ChooseCategory.serv_category.get(i));
                }
            }
            cams_RecyclerView.setAdapter(new HARRY_CamsAdapter(mContext, area_arry, url_arry, cat_arry, lat_arry, longtitude_arry, id_arry, fav_arry, 2));
            // LoadCams does not run on this path, so the dialog is dismissed here.
            progressDialog.dismiss();
        }
    }

    @Override
    public void onFav(String area, String vid_url, String lat, String longi, String cat, String fav, int id) {
        // The database write comes first, so the re-query in setData sees the new fav value.
        dbHepler.getUpdateFav(area, vid_url, lat, longi, cat, fav, id);
        setData();
    }

    public void setData() {
        // Re-query before loading so the list shows the fav value just written. Without this,
        // LoadCams would re-read the old cursor. The old one is closed first.
        cursor.close();
        cursor = dbHepler.getAllCams();
        // A new task object is made on each call, because an AsyncTask instance can only be
        // executed once.
        new LoadCams().execute();
    }

    /**
     * Refills the parallel lists from the current cursor. Each run starts new lists before the
     * background fill, so one row index lines up across every list, and the grid keeps reading
     * the old lists until onPostExecute hands it the new ones.
     */
    public class LoadCams extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            area_arry = new ArrayList<>();
            url_arry = new ArrayList<>();
            cat_arry = new ArrayList<>();
            lat_arry = new ArrayList<>();
            longtitude_arry = new ArrayList<>();
            id_arry = new ArrayList<>();
            fav_arry = new ArrayList<>();
            camfavlist.clear();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // For an empty cursor the lists stay empty, and onPostExecute still sets an adapter,
            // which gives an empty grid.
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // Each row adds exactly one entry to every list, which keeps the indexes
                        // aligned for the adapter.
                        id_arry.add(cursor.getString(cursor.getColumnIndex("id")));
                        area_arry.add(cursor.getString(cursor.getColumnIndex("area_name")));
                        url_arry.add(cursor.getString(cursor.getColumnIndex("video_url")));
                        lat_arry.add(cursor.getString(cursor.getColumnIndex("lat")));
                        longtitude_arry.add(cursor.getString(cursor.getColumnIndex("longtitude")));
                        fav_arry.add(cursor.getString(cursor.getColumnIndex("fav")));
                        cat_arry.add(cursor.getString(cursor.getColumnIndex("category")));

                    } while (cursor.moveToNext());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A missing "pos" extra reads as 0, so the grid is rebuilt by default. Any other value
            // keeps the current adapter on the old lists, but the dialog is still dismissed.
            pos = getIntent().getIntExtra("pos",0);

            if (pos == 0) {
                // This adapter gets the lists that were just filled, because onPreExecute swapped
                // in new list objects before the fill.
                adapter = new HARRY_CamsAdapter(mContext, area_arry, url_arry, cat_arry, lat_arry, longtitude_arry, id_arry, fav_arry, 2);
                cams_RecyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate. It relies on init
        // having already set the cursor and the progress dialog. Server cams were filtered by
        // category in init and stay as they are.
        if (HARRY_ChooseCategory.SERVER_FLG != 1) {
            // A new task object is needed on each resume, because an AsyncTask can run only once.
            new LoadCams().execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This closes whichever cursor is current, either the one from init or the one from the
        // last setData.
        cursor.close();
    }

    public void back(View v)
    {
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        // The interstitial is created in onCreate, so it is never null here, but if it has not
        // finished loading, back simply closes the screen.
        if (interstitialAd.isLoaded()) {

            // The flag is set before show and cleared only in onAdClosed, so it stays true for the
            // whole time the ad is on screen.
            AppOpenManager.needToShow = true;

            // The listener is attached only on this path, and finish is delayed until the ad
            // closes, so the activity stays open behind the ad.
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    AppOpenManager.needToShow = false;
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            finish();
        }
    }

    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        // The ad unit id is read from a static field on SplashActivity, as is the interstitial id.
        adView.setAdUnitId(SplashActivity.banner_AllCams);
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        // The request is built by the ConsentSDK helper, the same way as in loadInterstitial.
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Dividing the pixel width by the density gives the width in dp, and the cast truncates
        // it. For example, 1080 px at a density of 2.625 gives 411.43, which becomes 411.
        int adWidth = (int) (widthPixels / density);

        // The anchored adaptive size uses that full-screen dp width, and its height depends on the
        // current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(SplashActivity.fullscreen_AllCams);
        // The load starts during onCreate, so the ad can be ready by the time onBackPressed checks
        // isLoaded.
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }
}
