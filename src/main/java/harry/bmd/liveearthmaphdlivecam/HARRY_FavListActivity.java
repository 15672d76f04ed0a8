/*
 * Shows a two-column grid of the cams the user has marked as favourite. On every resume, setData
 * rebuilds seven parallel string lists: area, url, category, lat, longitude, id and fav. It fills
 * them either from the static server lists in HARRY_ChooseCategory, when SERVER_FLG is 1, or from
 * a fresh database cursor read in the LoadCams task, keeping only rows whose area name
 * favPreferences reports as favourite. The lists are handed to a new HARRY_CamsAdapter with the
 * constant 4. Pressing back shows a preloaded interstitial if it is ready, and an adaptive banner
 * loads at creation.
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
import harry.bmd.liveearthmaphdlivecam.Utils.HARRY_onFavClick;

import java.util.ArrayList;
import java.util.Arrays;

public class HARRY_FavListActivity extends AppCompatActivity implements HARRY_onFavClick {
    RecyclerView cams_RecyclerView;
    HARRY_CamsAdapter adapter;
    /**
     * Static, so it is shared by all instances of this screen; each init replaces it with a helper
     * bound to the newest activity.
     */
    static HARRY_Database dbHepler;
    Cursor cursor;
    /**
     * Index-aligned: position i in each of the seven lists describes the same cam, so any removal
     * must hit all seven at the same index.
     */
    ArrayList<String> area_arry, url_arry, cat_arry, lat_arry, longtitude_arry, id_arry, fav_arry;
    Context mContext;
    ProgressDialog progressDialog;
    ArrayList<HARRY_DB> camfavlist = new ArrayList<>();
    ArrayList<HARRY_DB> favCamList = new ArrayList<>();
    String favlist;
    int pos;
    HARRY_AppPreferences preferences;
    private FrameLayout adContainerView;
    AdView adView;
    public InterstitialAd interstitialAd;
    private AppPreferences favPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.harry_activity_allcams);
        HARRY_AllCamsActivity.showActivity = 0;
        // The interstitial starts loading first so it has the whole visit to finish; onBackPressed
        // shows it only if isLoaded is true by then.
        loadInterstitial();
        mContext = this;
        preferences = new HARRY_AppPreferences(this);
        init();
        click();
        loadBanner();
    }

    /**
     * this method is used to init all the variables and ids
     */
    private void init() {
        cams_RecyclerView = findViewById(R.id.cams_recy);
        cams_RecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        dbHepler = new HARRY_Database(mContext);
        // The first cursor must exist before onResume, because setData closes it before querying
        // again; onCreate runs before onResume, so this holds.
        cursor = dbHepler.getAllCams();
        favPreferences = new AppPreferences(mContext);
        area_arry = new ArrayList<>();
        url_arry = new ArrayList<>();
        cat_arry = new ArrayList<>();
        lat_arry = new ArrayList<>();
        longtitude_arry = new ArrayList<>();
        id_arry = new ArrayList<>();
        fav_arry = new ArrayList<>();
    }

    public void setData() {
        // New lists, so the grid keeps reading the old ones until a new adapter is set on these.
        fav_arry = new ArrayList<>();
        url_arry = new ArrayList<>();
        lat_arry = new ArrayList<>();
        cat_arry = new ArrayList<>();
        longtitude_arry = new ArrayList<>();
        id_arry = new ArrayList<>();
        area_arry = new ArrayList<>();



        if (HARRY_ChooseCategory.SERVER_FLG == 1) {
            favPreferences = new AppPreferences(HARRY_FavListActivity.this);

            fav_arry.clear();
            // Each serv_ list is read at the index z taken from serv_area, so every one must be at
            // least as long as serv_area, or get throws IndexOutOfBoundsException.
            for (int z = 0; z < HARRY_ChooseCategory.serv_area.size(); z++) {
                if (favPreferences.isFavourite(HARRY_ChooseCategory.serv_area.get(z))) {

                    // In this branch fav_arry holds the area name, whereas the database branch
                    // stores the fav column value.
                    fav_arry.add(HARRY_ChooseCategory.serv_area.get(z));
                    url_arry.add(HARRY_ChooseCategory.serv_url.get(z));
                    cat_arry.add(HARRY_ChooseCategory.serv_category.get(z));
                    lat_arry.add(HARRY_ChooseCategory.serv_lat.get(z));
                    longtitude_arry.add(HARRY_ChooseCategory.serv_longi.get(z));
                    id_arry.add(HARRY_ChooseCategory.serv_id.get(z));
                    area_arry.add(HARRY_ChooseCategory.serv_area.get(z));

                }
            }

            // Removal keeps the first occurrence and the order. A row that repeats an earlier
            // area, url or id is removed from every list, so the lists stay aligned.
            DuplicateRemoveList(area_arry);
            DuplicateRemoveList(url_arry);
            DuplicateRemoveList(id_arry);
            DuplicateRemoveList(fav_arry);

            adapter = new HARRY_CamsAdapter(mContext, area_arry, url_arry, cat_arry, lat_arry, longtitude_arry, id_arry, fav_arry, 4);
            cams_RecyclerView.setAdapter(adapter);
        } else {
            // A new query on every load, so cams changed elsewhere show; the old cursor is closed.
            cursor.close();
            cursor = dbHepler.getAllCams();
            // The query runs off the main thread; the grid only changes once onPostExecute
            // installs the new adapter.
            new LoadCams().
                    execute();

        }
    }

    public class LoadCams extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            HARRY_FavListActivity.this.area_arry.clear();
            HARRY_FavListActivity.this.url_arry.clear();
            HARRY_FavListActivity.this.cat_arry.clear();
            HARRY_FavListActivity.this.lat_arry.clear();
            HARRY_FavListActivity.this.longtitude_arry.clear();
            HARRY_FavListActivity.this.id_arry.clear();
            HARRY_FavListActivity.this.fav_arry.clear();

            camfavlist.clear();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // setData queried this cursor just before, so every resume reads the current rows. An
            // empty cursor leaves all lists empty.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    // A continue inside do-while jumps to the while condition, so moveToNext still
                    // runs; a non-favourite row is skipped without ending the loop.
                    if (!favPreferences.isFavourite(cursor.getString(cursor.getColumnIndex("area_name")))) continue;
                    // Each favourite row adds exactly one entry to every list in the same pass,
                    // which keeps the lists aligned.
                    id_arry.add(cursor.getString(cursor.getColumnIndex("id")));
                    area_arry.add(cursor.getString(cursor.getColumnIndex("area_name")));
                    url_arry.add(cursor.getString(cursor.getColumnIndex("video_url")));
                    lat_arry.add(cursor.getString(cursor.getColumnIndex("lat")));
                    longtitude_arry.add(cursor.getString(cursor.getColumnIndex("longtitude")));
                    fav_arry.add(cursor.getString(cursor.getColumnIndex("fav")));
                    cat_arry.add(cursor.getString(cursor.getColumnIndex("category")));
                } while (cursor.moveToNext());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The pos extra defaults to 0 when the intent lacks it. Only pos 0 installs an
            // adapter; any other value leaves the grid on its earlier adapter and lists.
            pos = getIntent().getIntExtra("pos", 0);
            if (pos == 0) {
                adapter = new HARRY_CamsAdapter(mContext, area_arry, url_arry, cat_arry, lat_arry
                        , longtitude_arry, id_arry, fav_arry, 4);
                cams_RecyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            // the dialog is never created, so it may be null here
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onFav(String area, String vid_url, String lat, String longi, String cat, String fav, int id) {

    }


    /**
     * Removes later repeats in place using equals, in quadratic time. For example, [a, b, a, a]
     * becomes [a, b]. Each repeat's row goes from all seven lists, so they stay aligned.
     */
    public void DuplicateRemoveList(ArrayList<String> _selected) {
        // The size is read again on every pass because the inner loop shrinks the list while it
        // runs.
        for (int i = 0; i < _selected.size(); i++) {
            String test = _selected.get(i);
            for (int j = i + 1; j < _selected.size(); j++) {
                // The element at i must not be null, or equals throws a NullPointerException.
                if (test.equals(_selected.get(j))) {
                    // Removing the duplicate element's row from every list.
                    for (ArrayList<String> list : Arrays.asList(area_arry, url_arry, cat_arry, lat_arry, longtitude_arry, id_arry, fav_arry)) {
                        list.remove(j);
                    }
                    // Removal shifts the next element into j, so j steps back to compare it too.
                    // For [a, b, a, a] with i=0, j=2 matches and the list becomes [a, b, a]. j is
                    // checked again at 2, matches, and leaves [a, b].
                    j--;
                }

            }
        }
    }

    public void myfavclick() {
        // Reloads the grid through the same path as onResume.
        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The grid is rebuilt on every resume, including the first one right after onCreate, so
        // favourites changed on another screen show up here.
        setData();

    }

    public void back(View view) {
        onBackPressed();


    }

    @Override
    public void onBackPressed() {

        // The interstitial was created in loadInterstitial during onCreate, so it is not null
        // here. If it has not loaded yet, the screen simply finishes.
        if (HARRY_FavListActivity.this.interstitialAd.isLoaded()) {
            // The flag stays true only while the interstitial is on screen; the close listener
            // sets it back to false before finishing.
            AppOpenManager.needToShow = true;
            HARRY_FavListActivity.this.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    AppOpenManager.needToShow = false;
                    // Finishing waits for the ad to close, so the ad is never cut off by the
                    // activity ending.
                    finish();
                }
            });
            HARRY_FavListActivity.this.interstitialAd.show();
        } else {
            finish();
        }


    }

    private void loadBanner() {


        adContainerView = findViewById(R.id.ad_view_container);

        // Create a new ad view.
        adView = new AdView(this);
        adView.setAdUnitId(SplashActivity.banner_FavList);
        adContainerView.addView(adView);

        // Calculate the adaptive ad size.
        AdSize adSize = HARRY_FavListActivity.this.getAdSize();
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }


    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = HARRY_FavListActivity.this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // This converts pixels to dp, which the adaptive size expects. For example, 1080 px at
        // density 2.75 gives (int) 392.7 = 392 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public void loadInterstitial() {
        HARRY_FavListActivity.this.interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(SplashActivity.fullscreen_FavList);
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        HARRY_FavListActivity.this.interstitialAd.loadAd(adRequest);
    }

    private void click() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This closes whichever cursor setData or init opened last.
        cursor.close();
    }


}
