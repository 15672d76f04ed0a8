/*
 * Shows category tiles in a two-column grid. When HARRY_ChooseCategory.SERVER_FLG is 1, the names
 * come from that class's static server list; otherwise they come from a local database cursor.
 * onCreate builds the views and starts the LoadCategory background task, then requests an adaptive
 * banner and an interstitial. LoadCategory fills catArry off the main thread, then hands it and a
 * fixed list of drawable ids to HARRY_CategoryAdapter. It also dismisses the progress dialog and
 * closes the cursor. Leaving the screen shows the interstitial first when one has loaded.
 */
package harry.bmd.liveearthmaphdlivecam;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import harry.bmd.liveearthmaphdlivecam.Adapter.HARRY_CategoryAdapter;
import harry.bmd.liveearthmaphdlivecam.DBHelper.HARRY_Database;

import java.util.ArrayList;

public class HARRY_CategoryActivity extends AppCompatActivity {

    Context mContext;
    RecyclerView catRecyclerView;
    HARRY_Database DBhelper;
    Cursor cursor;
    ArrayList<String> catArry;
    ArrayList<String> catArray2;
    ArrayList<Integer> cat_imgs;
    ProgressDialog dialog;
    // Banner Ad
    AdView adView;
    // FullScreen Ad
    public InterstitialAd interstitialAd;
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.harry_activity_categories);
        mContext = this;
        init();
        loadBanner();
        loadInterstitial();
    }

    private void init() {
        catRecyclerView = findViewById(R.id.cat_recy);
        catRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        dialog = new ProgressDialog(mContext);
        dialog.setMessage("Fetching Cams Categories...");
        dialog.setCancelable(false);
        // The user cannot cancel the dialog; it stays up until LoadCategory's onPostExecute
        // dismisses it.
        dialog.show();
        DBhelper = new HARRY_Database(mContext);
        // The cursor is opened here on the main thread but read only in LoadCategory, which closes
        // it once the adapter is set.
        cursor = DBhelper.getAllCategory();
        catArry = new ArrayList<>();
        catArray2 = new ArrayList<>();
        cat_imgs = new ArrayList<>();
        catArry.clear();
        cat_imgs.clear();


        // Ten drawable ids, in this fixed order, go to the adapter beside the category names; the
        // list is the same whichever source the names come from.
        cat_imgs.add(R.drawable.btn_beach);
        cat_imgs.add(R.drawable.btn_city);
        cat_imgs.add(R.drawable.btn_sea);
        cat_imgs.add(R.drawable.btn_airpot);
        cat_imgs.add(R.drawable.btn_traffic);
        cat_imgs.add(R.drawable.btn_boat);
        cat_imgs.add(R.drawable.btn_animal);
        cat_imgs.add(R.drawable.btn_business);
        cat_imgs.add(R.drawable.btn_bridge);
        cat_imgs.add(R.drawable.btn_garden);


        // Started last, because both the background step and the post step use the lists and the
        // dialog created above.
        new LoadCategory().execute();
    }

    /********************** Back Button ************************/
    public void back(View view) {
        onBackPressed();
    }

    /******************* Fullscreen Ad On Back PressButton **********************/
    @Override
    public void onBackPressed() {
        // interstitialAd is created in onCreate, so it is non-null here; if no ad has loaded yet,
        // the screen simply finishes.
        if (interstitialAd.isLoaded()) {
            // The flag is true while the interstitial is on screen and is reset in onAdClosed just
            // before finishing.
            AppOpenManager.needToShow = true;
            // The listener is set before show so that closing the ad ends the activity; without it
            // the user would land back on this screen.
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
    /********************* Banner Ad ************************/
    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(SplashActivity.banner_Category);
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
        // Converts pixels to dp for the adaptive banner, and the cast truncates: 1080 px at
        // density 2.625 gives 411.43, so 411.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /********************* FullScreen Ad ************************/
    public void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(SplashActivity.fullscreen_Category);
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

    /*********************** Load Categories ****************************/

    public class LoadCategory extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            if (HARRY_ChooseCategory.SERVER_FLG == 1) {
                // Both fields now refer to the same list object as
                // HARRY_ChooseCategory.serv_categorytemp. The dedupe below therefore edits that
                // shared static list, and the list created in init is dropped.
                catArray2 = HARRY_ChooseCategory.serv_categorytemp;

                catArry = catArray2;
                // Remove duplicate category names in place
                for (int i = 0; i < catArry.size(); i++) {
                    // Stepping j back after a removal rechecks the element that shifted into slot
                    // j. For [A, B, A, A] with i at 0, both later As are removed, leaving [A, B]
                    // with first occurrences in their original order.
                    for (int j = i + 1; j < catArry.size(); j++) {
                        if (catArry.get(i).equals(catArry.get(j))) {
                            catArry.remove(j);
                            j--;
                        }
                    }
                }

            } else {
                // On an empty cursor moveToFirst returns false, so catArry stays empty and the
                // grid shows no tiles.
                if (cursor.moveToFirst()) {
                    do {
                        catArry.add(cursor.getString(cursor.getColumnIndex("category")));
                    } while (cursor.moveToNext());
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.i("vdb", "onPostExecute: "+catArry.size());
            HARRY_CategoryAdapter adapter = new HARRY_CategoryAdapter(mContext, catArry, cat_imgs);
            catRecyclerView.setAdapter(adapter);
            dialog.dismiss();
            // The local path has read the cursor by now, and the server path never needs it.
            cursor.close();

        }
    }

}
