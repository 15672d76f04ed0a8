/*
 * Lists the cams of the category named by HARRY_Constants.cat_name in a two-column grid, with an
 * adaptive banner. When HARRY_ChooseCategory.SERVER_FLG is 1, init filters that class's parallel
 * server lists on the main thread. Otherwise the LoadCams AsyncTask copies rows from a database
 * cursor. Either way, six parallel string lists plus a favourites list go to
 * HARRY_CamsAdapter_Category, with the activity passed as its HARRY_onFavClick callback.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import harry.bmd.liveearthmaphdlivecam.Adapter.HARRY_CamsAdapter_Category;
import harry.bmd.liveearthmaphdlivecam.DBHelper.HARRY_DB;
import harry.bmd.liveearthmaphdlivecam.DBHelper.HARRY_Database;
import harry.bmd.liveearthmaphdlivecam.Utils.HARRY_Constants;
import harry.bmd.liveearthmaphdlivecam.Utils.HARRY_onFavClick;

import java.util.ArrayList;

public class HARRY_CategoryCamActivity extends AppCompatActivity implements HARRY_onFavClick {
    /**
     * Passed to the adapter, but this class only ever clears it, so the adapter always receives it
     * empty.
     */
    ArrayList<HARRY_DB> camfavlist = new ArrayList<>();
    Context mContext;
    RecyclerView cams_recy;
    ProgressDialog dialog;
    Cursor cursor;
    HARRY_Database DBhelper;
    /**
     * These are parallel lists: index i in each one describes the same cam, so every add must
     * happen to all six together.
     */
    ArrayList<String> area_arry, url_arry, cat_arry, lat_arry, longtitude_arry, id_arry;
    // Banner Ad
    AdView adView;
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView adds any content to the
        // window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.harry_activity_all_cams);
        mContext = this;
        init();
        resize();
        loadBanner();
    }

    private void resize() {

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

    }

    private void init() {

        cams_recy = findViewById(R.id.cams_recy);
        cams_recy.setLayoutManager(new GridLayoutManager(mContext, 2));

        DBhelper = new HARRY_Database(mContext);
        // The cursor is opened for HARRY_Constants.cat_name even when server data is used, but
        // only LoadCams reads it; each path closes it once done.
        cursor = DBhelper.getCategoryCam(HARRY_Constants.cat_name);

        area_arry = new ArrayList<>();
        url_arry = new ArrayList<>();
        cat_arry = new ArrayList<>();
        lat_arry = new ArrayList<>();
        longtitude_arry = new ArrayList<>();
        id_arry = new ArrayList<>();

        area_arry.clear();
        url_arry.clear();
        cat_arry.clear();
        lat_arry.clear();
        longtitude_arry.clear();
        id_arry.clear();

        if (HARRY_ChooseCategory.SERVER_FLG == 1) {

            // The index i reads every serv_ list at once, so each must be at least as long as
            // serv_category. With categories [Beach, City, Beach] and cat_name Beach, indices 0
            // and 2 are copied.
            for (int i = 0; i < HARRY_ChooseCategory.serv_category.size(); i++) {
                if (HARRY_ChooseCategory.serv_category.get(i).equals(HARRY_Constants.cat_name)) {
                    id_arry.add(HARRY_ChooseCategory.serv_id.get(i));
                    area_arry.add(HARRY_ChooseCategory.serv_area.get(i));
                    url_arry.add(HARRY_ChooseCategory.serv_url.get(i));
                    lat_arry.add(HARRY_ChooseCategory.serv_lat.get(i));
                    longtitude_arry.add(HARRY_ChooseCategory.serv_longi.get(i));
                    cat_arry.add(HARRY_ChooseCategory.serv_category.get(i));
                }
            }

            // The server path builds the adapter directly on the main thread and never starts
            // LoadCams.
            HARRY_CamsAdapter_Category adapter_category = new HARRY_CamsAdapter_Category(mContext, area_arry, url_arry, cat_arry, camfavlist,
                    lat_arry, longtitude_arry, id_arry, this);
            cams_recy.setAdapter(adapter_category);
            // Closed unread, since this path never uses the database rows.
            cursor.close();

        } else {

            new LoadCams().execute();

        }
    }

    @Override
    public void onBackPressed() {
        // Back only finishes the activity; this screen loads no interstitial.
        finish();
    }

    public void back(View view) {
        onBackPressed();
    }


    /********************* Banner Ad ************************/
    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(SplashActivity.banner_CategoryCam);
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(ConsentSDK.getAdRequest(this));
    }
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Width in dp for the adaptive banner: 720 px at density 2.0 gives 360.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /*********************** Load Cams **************************/
    public class LoadCams extends AsyncTask<Void, Void, Void> {
        /**
         * Runs on the main thread before doInBackground and empties every list, so running the
         * task again does not append a second copy of the rows.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            area_arry.clear();
            url_arry.clear();
            cat_arry.clear();
            lat_arry.clear();
            longtitude_arry.clear();
            id_arry.clear();
            camfavlist.clear();

        }
        @Override
        protected Void doInBackground(Void... params) {
            camfavlist.clear();

            // For a category with no rows, both this check and moveToFirst leave the lists empty,
            // and the grid shows nothing.
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // These column names must match the columns returned by getCategoryCam,
                        // including the spelling "longtitude".
                        id_arry.add(cursor.getString(cursor.getColumnIndex("id")));
                        area_arry.add(cursor.getString(cursor.getColumnIndex("area_name")));
                        url_arry.add(cursor.getString(cursor.getColumnIndex("video_url")));
                        lat_arry.add(cursor.getString(cursor.getColumnIndex("lat")));
                        longtitude_arry.add(cursor.getString(cursor.getColumnIndex("longtitude")));
                        cat_arry.add(cursor.getString(cursor.getColumnIndex("category")));
                    } while (cursor.moveToNext());
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The outer-class reference is needed because a plain this here would be the
            // AsyncTask, which does not implement HARRY_onFavClick.
            HARRY_CamsAdapter_Category adapter_category = new HARRY_CamsAdapter_Category(mContext, area_arry, url_arry, cat_arry, camfavlist,
                    lat_arry, longtitude_arry, id_arry, HARRY_CategoryCamActivity.this);
            cams_recy.setAdapter(adapter_category);
            // Closed only after every row has been copied into the lists.
            cursor.close();
        }
    }

    @Override
    public void onFav(String area, String vid_url, String lat, String longi, String cat, String fav, int id) {

    }
}
