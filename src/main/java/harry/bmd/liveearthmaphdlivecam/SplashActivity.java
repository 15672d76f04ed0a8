/*
 * Runs the launch screen, which shows a loading animation, settles the ad unit IDs, handles ad
 * consent and then shows an interstitial before opening HARRY_MainActivity. onCreate finds and
 * sizes the views, then calls getOnlineIds. That method reads cached IDs from the "AdsPref"
 * preferences and, when a network is connected, fetches a '#'-separated list of key$value entries
 * with OkHttp, stores the result and calls next on the UI thread. With no network, or on any
 * failure, it calls next with the cached values. next may ask for consent, then calls goToMain,
 * which loads the interstitial and starts a fallback timer. The ad listener and the timer share
 * isLoaded, so that only one of them opens the main screen.
 */
package harry.bmd.liveearthmaphdlivecam;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import harry.bmd.liveearthmaphdlivecam.Utils.HARRY_Helper_Size;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SplashActivity extends AppCompatActivity {
    /**
     * Created anew in each loadInterstitial call; onAdLoaded shows the ad held here.
     */
    InterstitialAd interstitialAd;
    ImageView logo, text, gif;
    /**
     * Set true by either ad load callback. The timer in goToMain reads it to decide whether it
     * still has to open the main screen itself.
     */
    boolean isLoaded = false;
    /**
     * Built in initConsentSDK and used by next to run the consent check.
     */
    private ConsentSDK consentSDK;
    SharedPreferences sharedPreferences;
    /**
     * Kept as a field because the OkHttp callback writes through this editor after getOnlineIds
     * has already returned.
     */
    SharedPreferences.Editor myEdit;
    Context context;
    /**
     * Public static IDs, each starting as "11". getOnlineIds replaces most of them with cached or
     * fetched values. Being static, they can be read by other classes without an instance and
     * outlive this activity.
     */
    public static String pubid = "11";
    public static String banner = "11";
    public static String banner_AllCams = "11";
    public static String banner_Category = "11";
    public static String banner_CategoryCam = "11";
    public static String banner_ChooseCategory = "11";
    public static String banner_FavList = "11";
    public static String banner_LevelMeter = "11";
    public static String banner_Main = "11";
    public static String banner_Sensor = "11";
    public static String fullscreen_Splash = "11";
    public static String fullscreen_CustomPlayerControl = "11";
    public static String fullscreen_FindAddress = "11";
    public static String fullscreen_AllCams = "11";
    public static String fullscreen_Altitude = "11";
    public static String fullscreen_Category = "11";
    public static String fullscreen_DistanceFinder = "11";
    public static String fullscreen_FavList = "11";
    public static String fullscreen_LevelMeter = "11";
    public static String fullscreen_LocationShare = "11";
    public static String fullscreen_Main = "11";
    public static String fullscreen_MyLocation = "11";
    public static String fullscreen_SatelliteView = "11";
    public static String fullscreen_Map = "11";
    public static String fullscreen_Sensor = "11";
    public static String fullscreen_Weather = "11";
    public static String native_Main = "11";
    public static String native_Exit = "11";
    public static String appopen = "11";
    public static String nativeid = "11";




    /**
     * Fills the ID fields in two stages: cached values first, then the network file. Every path
     * ends in exactly one call to next, whether the network is missing, the request fails, the
     * status is an error or parsing succeeds.
     */
    private void getOnlineIds() {
        // This is the same preferences file that onResponse writes to, so a launch starts from the
        // last fetched IDs. The "11" default applies to any key not stored yet, for example on the
        // first launch.
        sharedPreferences = getSharedPreferences("AdsPref", MODE_PRIVATE);
        myEdit = sharedPreferences.edit();
        banner_AllCams = sharedPreferences.getString("banner_AllCams", "11");
        banner_Category = sharedPreferences.getString("banner_Category", "11");
        banner_CategoryCam = sharedPreferences.getString("banner_CategoryCam", "11");
        banner_ChooseCategory = sharedPreferences.getString("banner_ChooseCategory", "11");
        banner_FavList = sharedPreferences.getString("banner_FavList", "11");
        banner_LevelMeter = sharedPreferences.getString("banner_LevelMeter", "11");
        banner_Main = sharedPreferences.getString("banner_Main", "11");
        banner_Sensor = sharedPreferences.getString("banner_Sensor", "11");
        fullscreen_Splash = sharedPreferences.getString("fullscreen_Splash", "11");
        fullscreen_CustomPlayerControl = sharedPreferences.getString("fullscreen_CustomPlayerControl", "11");
        fullscreen_FindAddress = sharedPreferences.getString("fullscreen_FindAddress", "11");
        fullscreen_AllCams = sharedPreferences.getString("fullscreen_AllCams", "11");
        fullscreen_Altitude = sharedPreferences.getString("fullscreen_Altitude", "11");
        fullscreen_Category = sharedPreferences.getString("fullscreen_Category", "11");
        fullscreen_DistanceFinder = sharedPreferences.getString("fullscreen_DistanceFinder", "11");
        fullscreen_FavList = sharedPreferences.getString("fullscreen_FavList", "11");
        fullscreen_LevelMeter = sharedPreferences.getString("fullscreen_LevelMeter", "11");
        fullscreen_LocationShare = sharedPreferences.getString("fullscreen_LocationShare", "11");
        fullscreen_Main = sharedPreferences.getString("fullscreen_Main", "11");
        fullscreen_MyLocation = sharedPreferences.getString("fullscreen_MyLocation", "11");
        fullscreen_SatelliteView = sharedPreferences.getString("fullscreen_SatelliteView", "11");
        fullscreen_Map = sharedPreferences.getString("fullscreen_Map", "11");
        fullscreen_Sensor = sharedPreferences.getString("fullscreen_Sensor", "11");
        fullscreen_Weather = sharedPreferences.getString("fullscreen_Weather", "11");
        native_Main = sharedPreferences.getString("native_Main", "11");
        native_Exit = sharedPreferences.getString("native_Exit", "11");
        appopen = sharedPreferences.getString("appopen", "11");
        pubid = sharedPreferences.getString("pubid", "11");

        // With no connected network the fetch is skipped and next runs at once with the cached
        // IDs.
        if (isNetworkAvailable()) {
            try {
                OkHttpClient client = new OkHttpClient();

                // The path includes the package name, so the file read depends on the app's
                // package.
                String url = "https://ads-config.example/" +
                        getPackageName() + "seprate.txt";

                Request request = new Request.Builder()
                        .url(url)
                        .build();

                // enqueue returns at once and runs the request on an OkHttp worker thread. The
                // callbacks run there too, which is why each one reaches next through
                // runOnUiThread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // next builds dialogs and starts activities, so it has to run on the main
                        // thread rather than on this worker thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                next();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (!response.isSuccessful()) {
                            // An error status goes on as a failed request does, with the cached
                            // IDs; closing the response releases its connection.
                            response.close();
                            onFailure(call, new IOException("Unexpected code " + response));
                            return;
                        }
                        Headers responseHeaders = response.headers();
                        // Writes each response header to standard output as "name: value".
                        for (int i = 0; i < responseHeaders.size(); i++) {
                            System.out.println(responseHeaders.name(i) + ": " + responseHeaders.value(i));
                        }
                        // string() reads the whole body into memory and closes it, so the response
                        // needs no separate close on this path.
                        String s = response.body().string().trim();
                        s = s.trim();
                        // Entries are "key$value", separated by '#'
                        String[] adsSize = s.split("#");
                        // For example, "pubid$p1#banner_Main$b2#other$x" gives three entries. The
                        // first two set pubid to "p1" and banner_Main to "b2", and "other" matches
                        // no case and is ignored. If a key appears twice, its last value wins, and
                        // "k$a$b" keeps only "a".
                        for (int i = 0; i < adsSize.length; i++) {
                            // An entry without a "$value" part keeps its cached ID, since
                            // split(...)[1] reads that element.
                            if (adsSize[i].split("\\$").length < 2) continue;
                            // The pattern is "\\$" because a bare '$' is a regex end anchor in
                            // String.split. Key and value are both trimmed, so "pubid $ p1" also
                            // sets pubid to "p1".
                            switch (adsSize[i].split("\\$")[0].trim()) {
                                case "banner_AllCams":
                                    banner_AllCams = adsSize[i].split("\\$")[1].trim();
                                    break;
                                case "banner_Category":
                                    banner_Category = adsSize[i].split("\\$")[1].trim();
                                    break;
                                case "banner_CategoryCam":
                                    banner_CategoryCam = adsSize[i].split("\\$")[1].trim();
                                    break;
                                case "banner_ChooseCategory":
                                    banner_ChooseCategory = adsSize[i].split("\\$")[1].trim();
                                    break;
                                case "banner_FavList":
                                    banner_FavList = adsSize[i].split("\\$")[1].trim();
                                    break;
                                case "banner_LevelMeter":
                                    banner_LevelMeter = adsSize[i].split("\\$")[1].trim();
                                    break;
                                case "banner_Main":
                                    banner_Main = adsSize[i].split("\\$")[1].trim();
                                    break;
                                case "banner_Sensor":
                                    banner_Sensor = adsSize[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_Splash":
                                    fullscreen_Splash = adsSize[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_CustomPlayerControl":
                                    fullscreen_CustomPlayerControl = adsSize[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_FindAddress":
                                    fullscreen_FindAddress = adsSize[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_AllCams":
                                    fullscreen_AllCams = adsSize[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_Altitude":
                                    fullscreen_Altitude = adsSize[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_Category":
                                    fullscreen_Category = adsSize[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_DistanceFinder":
                                    fullscreen_DistanceFinder = adsSize[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_FavList":
                                    fullscreen_FavList = adsSize[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_LevelMeter":
                                    fullscreen_LevelMeter = adsSize[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_LocationShare":
                                    fullscreen_LocationShare = adsSize[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_Main":
                                    fullscreen_Main = adsSize[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_Map":
                                    fullscreen_Map = adsSize[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_MyLocation":
                                    fullscreen_MyLocation = adsSize[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_SatelliteView":
                                    fullscreen_SatelliteView = adsSize[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_Sensor":
                                    fullscreen_Sensor = adsSize[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_Weather":
                                    fullscreen_Weather = adsSize[i].split("\\$")[1].trim();
                                    break;
                                case "native_Main":
                                    native_Main = adsSize[i].split("\\$")[1].trim();
                                    break;
                                case "native_Exit":
                                    native_Exit = adsSize[i].split("\\$")[1].trim();
                                    break;
                                case "appopen":
                                    appopen = adsSize[i].split("\\$")[1].trim();
                                    break;
                                case "pubid":
                                    pubid = adsSize[i].split("\\$")[1].trim();
                                    break;
                            }
                        }
                        // Stores the same set of keys that were read at the start. Keys the
                        // response did not mention still hold their cached values, so writing them
                        // back changes nothing.
                        myEdit.putString("banner_AllCams", banner_AllCams);
                        myEdit.putString("banner_Category", banner_Category);
                        myEdit.putString("banner_CategoryCam", banner_CategoryCam);
                        myEdit.putString("banner_ChooseCategory", banner_ChooseCategory);
                        myEdit.putString("banner_FavList", banner_FavList);
                        myEdit.putString("banner_LevelMeter", banner_LevelMeter);
                        myEdit.putString("banner_Main", banner_Main);
                        myEdit.putString("banner_Sensor", banner_Sensor);
                        myEdit.putString("fullscreen_Splash", fullscreen_Splash);
                        myEdit.putString("fullscreen_CustomPlayerControl", fullscreen_CustomPlayerControl);
                        myEdit.putString("fullscreen_FindAddress", fullscreen_FindAddress);
                        myEdit.putString("fullscreen_AllCams", fullscreen_AllCams);
                        myEdit.putString("fullscreen_Altitude", fullscreen_Altitude);
                        myEdit.putString("fullscreen_Category", fullscreen_Category);
                        myEdit.putString("fullscreen_DistanceFinder", fullscreen_DistanceFinder);
                        myEdit.putString("fullscreen_FavList", fullscreen_FavList);
                        myEdit.putString("fullscreen_LevelMeter", fullscreen_LevelMeter);
                        myEdit.putString("fullscreen_LocationShare", fullscreen_LocationShare);
                        myEdit.putString("fullscreen_Main", fullscreen_Main);
                        myEdit.putString("fullscreen_Map", fullscreen_Map);
                        myEdit.putString("fullscreen_MyLocation", fullscreen_MyLocation);
                        myEdit.putString("fullscreen_SatelliteView", fullscreen_SatelliteView);
                        myEdit.putString("fullscreen_Sensor", fullscreen_Sensor);
                        myEdit.putString("fullscreen_Weather", fullscreen_Weather);
                        myEdit.putString("native_Exit", native_Exit);
                        myEdit.putString("native_Main", native_Main);
                        myEdit.putString("appopen", appopen);
                        myEdit.putString("pubid", pubid);
                        // commit writes synchronously on this worker thread, so the new IDs are on
                        // disk before next is posted to the UI thread.
                        myEdit.commit();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                next();
                            }
                        });
                    }
                });
            } catch (Exception e) {
                // Covers exceptions thrown while building or enqueueing the request, such as
                // Request.Builder rejecting a malformed URL. Exceptions inside the callbacks
                // happen later on another thread and are not caught here.
                next();
            }
        } else {
            next();
        }
    }

    /**
     * Runs once the IDs are settled. Consent is asked only when it has not been recorded yet, a
     * network is connected and the user's location is in the EEA; every other case goes straight
     * to goToMain.
     */
    private void next() {
        // The consent helper is built here rather than in onCreate, so that it gets pubid after
        // the fetch or cache lookup has set it.
        initConsentSDK(this);
        if (!isConsentDone() && isNetworkAvailable()) {
            if (ConsentSDK.isUserLocationWithinEea(this))
                consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                    @Override
                    public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                        // Consent is recorded before the dialog is dismissed and the app moves on,
                        // so isConsentDone returns true on the next launch and the check is
                        // skipped.
                        setPref();
                        ConsentSDK.Builder.dialog.dismiss();
                        goToMain();
                    }
                });
            else
                goToMain();
        } else {
            goToMain();
        }
    }

    /**
     * The order matters. The layout must be set before init can find the views, and init must run
     * before ReSize, which sizes them. getOnlineIds comes last because it starts the chain that
     * ends in the main screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Keeps the screen awake and full-screen while the fetch, consent and ad wait run.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        HARRY_Helper_Size.checkAds = 1;
        init();
        ReSize();
        // Any exception from Glide is caught and dropped, so a failed animation never blocks the
        // launch flow.
        try {
            Glide.with(this)
                    .load(R.drawable.loading)
                    .into(gif);
        } catch (Exception e) {
            e.getMessage();
        }
        getOnlineIds();
    }

    /**
     * Stores the display size in pixels in the helper's static width and height. It then passes
     * each view to setSize with a fixed pair of numbers, so the views must already be found by
     * init.
     */
    private void ReSize() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        HARRY_Helper_Size.width = screenWidth;
        HARRY_Helper_Size.height = screenHeight;

        HARRY_Helper_Size.setSize(logo, 1080, 1084, false);
        HARRY_Helper_Size.setSize(text, 825, 206, false);
        HARRY_Helper_Size.setSize(gif, 400, 300, false);

    }

    private void init() {
        logo = findViewById(R.id.logo);
        text = findViewById(R.id.text);
        gif = findViewById(R.id.gif);
    }

    /**
     * If the builder throws, the exception is ignored and consentSDK keeps whatever it held before
     * this call.
     */
    private void initConsentSDK(Context context) {
        try {
            consentSDK = new ConsentSDK.Builder(this)
                    .addCustomLogTag("CUSTOM_TAG")
                    .addPrivacyPolicy(getString(R.string.privacy_link)).addPublisherId(pubid)
                    .build();
        } catch (Exception ignored) {
        }

    }

    /**
     * Starts the ad load and a 9000 ms fallback together. If the ad fails at 2000 ms, the failure
     * path opens the main screen at 5000 ms, and the timer at 9000 ms sees isLoaded true and does
     * nothing.
     */
    private void goToMain() {
        loadInterstitial();
        // The Handler is created on the main thread, so the runnable also runs there, on the same
        // thread as the ad callbacks that set isLoaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // isLoaded turns true once the ad either loads or fails, and from then on the ad
                // listener owns the move to the main screen. This timer only opens it when neither
                // has happened within 9 * 1000 = 9000 ms, and a later ad then finds this screen
                // finishing and leaves it, so the main screen is not started twice.
                if (!isLoaded) {
                    startActivity(new Intent(SplashActivity.this, HARRY_MainActivity.class));
                    finish();
                }
            }
        }, 9 * 1000);
    }

    /**
     * Marks consent as done in "consentpreff". apply writes in the background, but the in-memory
     * value is updated at once, so a following isConsentDone call sees true.
     */
    void setPref() {
        SharedPreferences.Editor editor = getSharedPreferences("consentpreff", MODE_PRIVATE).edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    /**
     * Reads the flag written by setPref. It defaults to false, so a first launch or cleared app
     * data counts as consent not yet given.
     */
    boolean isConsentDone() {
        SharedPreferences preferences = getSharedPreferences("consentpreff", MODE_PRIVATE);
        return preferences.getBoolean("isDone", false);
    }

    /**
     * Returns false when there is no active network, because getActiveNetworkInfo returns null
     * then, and also when a network exists but is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The ad unit comes from fullscreen_Splash, so this must run after getOnlineIds has set that
     * field. The ad request comes from ConsentSDK.getAdRequest and takes the consent state into
     * account.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(fullscreen_Splash);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("TAG", "onAdFailedToLoad: " + loadAdError);
                // Once the fallback in goToMain has opened the main screen, this screen is
                // finishing and a late answer opens nothing more.
                if (isFinishing()) return;
                // Setting isLoaded tells the fallback timer in goToMain that this path now owns
                // the move to the main screen.
                isLoaded = true;
                // After a failed load, the main screen opens 3000 ms later instead of at once, so
                // the loading screen stays in view for that time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(SplashActivity.this, HARRY_MainActivity.class));
                        finish();
                    }
                }, 3 * 1000);
            }

            @Override
            public void onAdLoaded() {
                // A late ad, after the fallback opened the main screen, is not shown over it.
                if (isFinishing()) return;
                isLoaded = true;
                // needToShow is set true just before the interstitial is shown and set false again
                // in onAdClosed.
                AppOpenManager.needToShow = true;
                interstitialAd.show();
            }

            // Closing the interstitial is the only exit on the loaded path. The main screen opens
            // and this activity finishes, so the Back button does not return to the splash screen.
            @Override
            public void onAdClosed() {
                AppOpenManager.needToShow = false;
                startActivity(new Intent(SplashActivity.this, HARRY_MainActivity.class));
                finish();
            }
        });
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }
}
