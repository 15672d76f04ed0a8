/*
 * Shows camera locations as markers on a Google map and, when the user goes back, asks for a star
 * rating before leaving, with an interstitial ad where one is loaded. onCreate fills four parallel
 * string lists of latitude, longitude, id and video URL, either by sharing HARRY_ChooseCategory's
 * server lists or by copying rows from the local database, and then requests the map. onMapReady
 * turns each latitude and longitude pair into a marker. Clicking a marker centres the camera on it
 * and opens its info window, and clicking that window cuts a video id out of the shared
 * HARRY_Constants.vid_url and starts YTPlayerActivity. Back presses never close the screen
 * directly: RatingLayout either shows the rating dialog or, once a rating of four or five stars
 * has been saved, finishes after the ad closes or at once.
 */
package harry.bmd.liveearthmaphdlivecam;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import harry.bmd.liveearthmaphdlivecam.DBHelper.HARRY_Database;
import harry.bmd.liveearthmaphdlivecam.MapHelper.HARRY_MarkerInfoWindowAdapter;
import harry.bmd.liveearthmaphdlivecam.Utils.HARRY_Constants;

import java.util.ArrayList;

/**
 * Map screen that also owns the rating dialog and the interstitial shown on exit; onCreate must
 * run init and loadInterstitial before any back press, since the exit paths use interstitialAd.
 */
public class HARRY_MapActivity extends AppCompatActivity implements OnMapReadyCallback {
    public GoogleMap mMap;
    Context mContext;
    /**
     * Read only in onMapReady, where 0 selects the normal map type; nothing in this class changes
     * it.
     */
    int x = 0;
    int emptyStarIcon = R.drawable.empty;
    int filledStarIcon = R.drawable.fill;
    /**
     * Stays 0 until any star is pressed; the rate-now button refuses to continue while it is 0.
     */
    int R_or_Not = 0;
    Marker mCurrLocationMarker;
    /**
     * The four lists are parallel: entry i of each describes the same location, so they must stay
     * the same length.
     */
    ArrayList<String> lat_arry;
    ArrayList<String> long_arry;
    ArrayList<String> id;
    ArrayList<String> url;
    /**
     * Static, so it is shared by every instance; it is assigned only on the database path of init
     * and closed in onDestroy.
     */
    public static HARRY_Database dbHelper;
    String lat, longtitude, s_id, vid_url;
    Cursor cursor;
    ImageView star1,star2,star3,star4,star5;
    /**
     * 1 when four or five stars are chosen, 0 for one to three; it decides whether the rating is
     * saved and the store opened.
     */
    int RatePriority;

    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is added before setContentView, so the layout is shown without the
        // status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.harry_actitvity_map);

        mContext = this;
        init();
        // Loading starts here so the ad has the whole visit to finish loading before the user can
        // leave.
        loadInterstitial();

    }

    private void init() {
        lat_arry = new ArrayList<>();
        long_arry = new ArrayList<>();
        id = new ArrayList<>();
        url = new ArrayList<>();
        lat_arry.clear();
        long_arry.clear();
        id.clear();
        url.clear();

        // With the server flag the fields are pointed at HARRY_ChooseCategory's static lists;
        // assignment shares those list objects, so changes made there show up in the markers built
        // later.
        if (HARRY_ChooseCategory.SERVER_FLG==1){
            lat_arry = HARRY_ChooseCategory.serv_lat;
            long_arry = HARRY_ChooseCategory.serv_longi;
            id = HARRY_ChooseCategory.serv_id;
            url = HARRY_ChooseCategory.serv_url;
        } else {
            dbHelper = new HARRY_Database(mContext);
            cursor = dbHelper.getLatLongMarker();


            // An empty cursor makes moveToFirst return false, so no rows are copied and the map
            // gets no markers.
            if (cursor.moveToFirst()) {
                do {

                    // Each named column must be present in the cursor, since getColumnIndex
                    // returns -1 for a missing name.
                    lat = cursor.getString(cursor.getColumnIndex("lat"));
                    longtitude = cursor.getString(cursor.getColumnIndex("longtitude"));
                    s_id = cursor.getString(cursor.getColumnIndex("id"));
                    vid_url = cursor.getString(cursor.getColumnIndex("video_url"));

                    lat_arry.add(lat);
                    long_arry.add(longtitude);
                    id.add(s_id);
                    url.add(vid_url);

                    Log.e("BBB", lat + " " + longtitude + " " + s_id + " " + vid_url);
                } while (cursor.moveToNext());

            }
            // Every value has already been copied into the lists as a string, so the cursor can be
            // closed before the map is ready.
            cursor.close();
        }
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called later with the map, after the lists above are already filled.
        mapFragment.getMapAsync(this);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;

        if (x == 0) {
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }

        mMap.getUiSettings().setZoomControlsEnabled(true);
        // Without either location permission only the my-location layer is left off; the markers,
        // info window adapter and click listeners below are set either way.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
        }

        // The loop is bounded by long_arry, so lat_arry must hold at least as many entries;
        // parseDouble throws on text that is not a number, so "12.5" becomes 12.5 but an empty
        // string stops the loop.
        for (int i = 0; i < long_arry.size(); i++) {

            LatLng latLng = new LatLng(Double.parseDouble((lat_arry.get(i))), Double.parseDouble(long_arry.get(i)));
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker));
            markerOptions.getPosition();
            // Only the last marker added stays referenced, and the field remains null when the
            // lists are empty.
            mCurrLocationMarker = mMap.addMarker(markerOptions);

        }

        // Set a custom info window adapter for the map
        mMap.setInfoWindowAdapter(new HARRY_MarkerInfoWindowAdapter(mContext));
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                LatLng markerPosition = marker.getPosition();
                double clickedMarkerLatitude = markerPosition.latitude;
                double clickedMarkerLongitude = markerPosition.longitude;

                // A new LatLng is built from the marker's own coordinates, so the camera moves to
                // exactly where the marker sits.
                LatLng latLngMarker = new LatLng(clickedMarkerLatitude, clickedMarkerLongitude);

                // Move the camera to the clicked marker
                mMap.animateCamera(CameraUpdateFactory.newLatLng(latLngMarker));

                marker.showInfoWindow();
                // Returning true tells the map the click was handled, so its default marker-click
                // behaviour does not run and only the animation and info window above take effect.
                return true;
            }
        });

        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // The URL comes from the shared HARRY_Constants.vid_url, not from the clicked
                // marker, so it is whatever value was last stored there.
                Log.e("CCC", "onInfoWindowClick: " + HARRY_Constants.vid_url);

                try {
                    // substring(32) drops the first 32 characters and keeps the rest. A vid_url
                    // shorter than 32 characters makes substring throw, and the catch instead
                    // keeps the text after "?v=", or after the last "/" of a short link.
                    HARRY_Constants.play_vid_url = HARRY_Constants.vid_url.substring(32);
                    Log.e("url", HARRY_Constants.play_vid_url + "");
                } catch (Exception e) {
                    String[] parts = HARRY_Constants.vid_url.split("\\?v=|/");
                    HARRY_Constants.play_vid_url = parts[parts.length - 1];
                    Log.e("url", HARRY_Constants.play_vid_url + "");
                }

                // Sets the shared ACT_NO to 1 before YTPlayerActivity starts.
                HARRY_ChooseCategory.ACT_NO = 1;
                startActivity(new Intent(mContext, YTPlayerActivity.class));

            }
        });
    }

    /**
     * Its single View parameter fits an XML onClick handler, and it takes the same path as the
     * system back key, which is the rating flow.
     */
    public void back(View v) {
        onBackPressed();
    }


    /**
     * Sets the five star images from star1Icon to star5Icon (filled or empty drawables) and records
     * ratingPriority as RatePriority. It also marks that a rating was chosen.
     */
    public void PressClick(int star1Icon, int star2Icon, int star3Icon, int star4Icon, int star5Icon, int ratingPriority)
    {
        R_or_Not = 1;
        RatePriority = ratingPriority;
        star1.setImageResource(star1Icon);
        star2.setImageResource(star2Icon);
        star3.setImageResource(star3Icon);
        star4.setImageResource(star4Icon);
        star5.setImageResource(star5Icon);
    }


    /**
     * Every branch ends in finish, either at once or when the ad closes, except rate-now without a
     * chosen star, which only shows a toast and leaves the dialog open.
     */
    public void RatingLayout() {
        // "rate" is saved as 1 only by rate-now after four or five stars, so from then on back
        // presses skip the dialog and go straight to the ad or finish.
        if (ResizeUtils.get_INT(this,"rate",0)==0) {
            final Dialog xDialog = new Dialog(HARRY_MapActivity.this);
            xDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            xDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // With cancelling off, neither the back key nor an outside touch closes the dialog;
            // only the two buttons do.
            xDialog.setCancelable(false);
            xDialog.setContentView(R.layout.dialog_rating);

            LinearLayout mainlayout = xDialog.findViewById(R.id.popuplay);
            final ImageView notnow = xDialog.findViewById(R.id.notnow);
            final ImageView ratenow = xDialog.findViewById(R.id.ratenow);
            final ImageView mygif = xDialog.findViewById(R.id.mygif);
            // The star fields are assigned only here, so PressClick can run only after this dialog
            // has been built.
            star1 = xDialog.findViewById(R.id.star1);
            star2 = xDialog.findViewById(R.id.star2);
            star3 = xDialog.findViewById(R.id.star3);
            star4 = xDialog.findViewById(R.id.star4);
            star5 = xDialog.findViewById(R.id.star5);

            ResizeUtils.SetUILinearVivo(HARRY_MapActivity.this, mainlayout, 890, 856);
            ResizeUtils.SetUILinear(HARRY_MapActivity.this, notnow, 445, 116);
            ResizeUtils.SetUILinear(HARRY_MapActivity.this, ratenow, 445, 116);
            ResizeUtils.SetUILinear(HARRY_MapActivity.this, star1, 85, 82);
            ResizeUtils.SetUILinear(HARRY_MapActivity.this, star2, 85, 82);
            ResizeUtils.SetUILinear(HARRY_MapActivity.this, star3, 85, 82);
            ResizeUtils.SetUILinear(HARRY_MapActivity.this, star4, 85, 82);
            ResizeUtils.SetUILinear(HARRY_MapActivity.this, star5, 85, 82);

            View rate = xDialog.findViewById(R.id.starlayout);
            ResizeUtils.SetUILinear(HARRY_MapActivity.this, rate, 650, 119);


            Glide.with(HARRY_MapActivity.this).load(R.drawable.rategif).into(mygif);

            // The no-argument Handler posts to the current thread's looper, so the GIF is hidden
            // on the UI thread 2600 ms after the dialog is set up.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mygif.setVisibility(View.GONE);
                }
            }, 2600);

            notnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    xDialog.dismiss();

                    // isLoaded is false while the ad is still loading or failed to load, and then
                    // the screen finishes with no ad.
                    if (interstitialAd.isLoaded()) {
                        // needToShow is true only while the interstitial is on screen and is reset
                        // when it closes, just before the activity finishes.
                        AppOpenManager.needToShow = true;
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                AppOpenManager.needToShow = false;
                                HARRY_MapActivity.this.finish();
                            }
                        });
                        interstitialAd.show();
                    }
                    else {
                        finish();
                    }
                }
            });


            ratenow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if (R_or_Not == 1) {
                            // Four or five stars save the rating and open the store listing; one
                            // to three stars only show the thank-you toast, so the dialog comes
                            // back on the next exit.
                            if (RatePriority == 1) {
                                ResizeUtils.save_INT(HARRY_MapActivity.this,"rate",1);

                                if (interstitialAd.isLoaded()) {
                                    AppOpenManager.needToShow = true;
                                    interstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            AppOpenManager.needToShow = false;
                                            HARRY_MapActivity.this.finish();
                                        }
                                    });
                                    interstitialAd.show();
                                } else {
                                    finish();
                                }


                                // finish does not end this method, so the store intent below still
                                // starts after finish is called or the ad is shown.
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + getPackageName()));
                                    startActivity(intent);
                                } catch (Exception e) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                                    startActivity(intent);
                                }
                            } else {

                                if (interstitialAd.isLoaded()) {
                                    AppOpenManager.needToShow = true;
                                    interstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            AppOpenManager.needToShow = false;
                                            HARRY_MapActivity.this.finish();
                                        }
                                    });
                                    interstitialAd.show();
                                }
                                else {
                                    finish();
                                }


                                Toast.makeText(HARRY_MapActivity.this, "Thank you for your Feedback !", Toast.LENGTH_SHORT).show();
                            }
                            // Reached in both rating branches; without a chosen star the dialog
                            // stays open for another try.
                            xDialog.dismiss();
                        } else {
                            Toast.makeText(HARRY_MapActivity.this, "Please choose proper rating before rate now", Toast.LENGTH_SHORT).show();
                        }
                }
            });

            star1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each star fills itself and every star before it; for example, star 3 fills
                    // the first three and passes priority 0, which leads to the thank-you path.
                    PressClick(filledStarIcon, emptyStarIcon, emptyStarIcon, emptyStarIcon, emptyStarIcon, 0);
                }
            });

            star2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PressClick(filledStarIcon, filledStarIcon, emptyStarIcon, emptyStarIcon, emptyStarIcon, 0);
                }
            });

            star3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PressClick(filledStarIcon, filledStarIcon, filledStarIcon, emptyStarIcon, emptyStarIcon, 0);
                }
            });

            star4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Star 4 and star 5 pass priority 1, the only value that saves the rating and
                    // opens the store.
                    PressClick(filledStarIcon, filledStarIcon, filledStarIcon, filledStarIcon, emptyStarIcon, 1);
                }
            });

            star5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PressClick(filledStarIcon, filledStarIcon, filledStarIcon, filledStarIcon, filledStarIcon, 1);
                }
            });
             xDialog.show();
        } else {

            // When a rating is already saved, no dialog is shown and the screen leaves through the
            // ad or finishes at once.
            if (interstitialAd.isLoaded()) {
                AppOpenManager.needToShow = true;
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        AppOpenManager.needToShow = false;
                        HARRY_MapActivity.this.finish();
                    }
                });
                interstitialAd.show();
            } else {
                finish();
            }
        }
    }

    /**
     * super.onBackPressed is not called, so the activity closes only through the finish calls that
     * RatingLayout reaches.
     */
    @Override
    public void onBackPressed() {
        RatingLayout();

    }

    /**
     * Loading is asynchronous: the ad unit comes from SplashActivity.fullscreen_Map and the
     * request from ConsentSDK, and isLoaded stays false until loading completes.
     */
    private void loadInterstitial () {
        interstitialAd = new InterstitialAd(HARRY_MapActivity.this);
        interstitialAd.setAdUnitId(SplashActivity.fullscreen_Map);
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

    /**
     * Left empty, so pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The info windows query through dbHelper until the map goes; it is set only without
        // the server flag.
        if (dbHelper != null) dbHelper.close();
    }
}
