/*
 * Shows a Google map centred on the device's position, writes a reverse-geocoded street address
 * for it, and shares a maps link to that position. onCreate checks GPS, then init binds the views,
 * fills the address and requests the map; onMapReady sets up the map and setCurrentLocation
 * registers a GPS listener that keeps phoneLatLon, latitude and longitude current. phoneLatLon is
 * the shared state: the GPS button, displayMarkers, the listener and option all read or write it.
 * Bottom buttons switch terrain and satellite views and the traffic layer, searchLocation geocodes
 * typed text into a marker, and a back press shows a loaded interstitial before finishing.
 */
package harry.bmd.liveearthmaphdlivecam;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import harry.bmd.liveearthmaphdlivecam.Utils.HARRY_Geo_MySupportMapFragment;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class HARRY_LocationShareActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Name of the private preferences file that displayMarkers reads the "rayon" key from.
     */
    private static final String PREFS = "PREFS";
    List<Address> addresses;
    LinearLayout bottom_square;
    Criteria criteria;
    EditText edt;
    /**
     * Starts at 0 and displayMarkers sets it to 1, so the radius preference picks the zoom only on
     * the first call.
     */
    int firstStart;
    Geocoder geocoder;
    ImageView gps;
    InputMethodManager inputManager;
    InterstitialAd interstitialAd;
    /**
     * Set true in init and cleared by setLatLng only once the map exists, so the GPS listener
     * centres the camera on a fix until one has been applied to a ready map.
     */
    boolean isFirstTime;
    public double latitude;
    ImageView light;
    Location location;
    LocationManager locationManager;
    public double longitude;
    Context mContext;
    Marker mCurrLocationMarker;
    private LocationRequest mLocationRequest;
    public GoogleMap mMap;
    HARRY_Geo_MySupportMapFragment mapView;
    /**
     * Stays null until the GPS listener, displayMarkers or onLocationChanged stores a fix; option
     * reads its fields directly.
     */
    LatLng phoneLatLon;
    LocationListener LL;
    ImageView share;
    SharedPreferences sharedPreferences;
    ImageView space;
    TextView tv_address;
    ImageView type;
    /**
     * Each of these flags is 0 or 1 and mirrors the state of a bottom-bar button: terrain view,
     * and traffic layer.
     */
    int terrainShown = 0;
    int trafficShown = 0;
    /**
     * Zoom that the GPS button uses. displayMarkers sets it to 16 in both of its branches, so it
     * stays 16.
     */
    float zoomLevel = 16.0f;
    /**
     * Interval in milliseconds for startLocationUpdates: 10 s normally, 2 s fastest.
     */
    private long UPDATE_INTERVAL = 10000;
    private long FASTEST_INTERVAL = 2000;

    /**
     * Looks only at the GPS provider, so an enabled network provider still counts as off. It runs
     * only from onCreate, so nothing checks again after the user comes back from settings.
     */
    public void statusCheck() {
        if (!((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            buildAlertMessageNoGps();
            Toast.makeText(mContext, "Loaction service is disable,please enable it ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog can't be dismissed with back or an outside tap. "Yes" opens the system location
     * settings screen and "No" only closes the dialog.
     */
    private void buildAlertMessageNoGps() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int id) {

                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must run before setContentView or the framework throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.harry_activity_sharelocation);
        this.mContext = this;
        statusCheck();
        init();
        // resize sets layout params on type, light, gps, space and bottom_square, which init looks
        // up. init must therefore run first, and it assigns them before its permission check can
        // return.
        resize();
        // Only builds a request and asks for a settings check; no updates are registered here.
        startLocationUpdates();
        // onBackPressed dereferences interstitialAd, so it must be created here before any back
        // press.
        loadInterstitial();
        changeOptionButton(R.drawable.btn_lshare);
    }

    /**
     * Puts the given image on the ivoption view and makes it visible; onCreate passes the share
     * icon.
     */
    void changeOptionButton(int img) {
        ((ImageView) findViewById(R.id.ivoption)).setImageResource(img);
        findViewById(R.id.ivoption).setVisibility(View.VISIBLE);
    }

    /**
     * Sizes are scaled from a 1080 px wide reference with integer division. At width 720 each
     * bottom button is 210*720/1080 = 140 px square, and light gets a 60*720/1080 = 40 px left
     * margin.
     */
    private void resize() {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        LinearLayout.LayoutParams typeParams = new LinearLayout.LayoutParams((210 * width) / 1080, (210 * width) / 1080);
        typeParams.gravity = Gravity.CENTER;
        this.type.setLayoutParams(typeParams);
        LinearLayout.LayoutParams lightParams = new LinearLayout.LayoutParams((210 * width) / 1080, (210 * width) / 1080);
        lightParams.setMargins((60 * width) / 1080, 0, 0, 0);
        lightParams.gravity = Gravity.CENTER;
        this.light.setLayoutParams(lightParams);
        LinearLayout.LayoutParams gpsParams = new LinearLayout.LayoutParams((210 * width) / 1080, (210 * width) / 1080);
        gpsParams.gravity = Gravity.CENTER;
        this.gps.setLayoutParams(gpsParams);
        LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams((210 * width) / 1080, (210 * width) / 1080);
        spaceParams.gravity = Gravity.CENTER;
        this.space.setLayoutParams(spaceParams);
        // At 720 x 1280 the panel is 650 x 292 px with a 26 px bottom margin, since 976*720/1080 =
        // 650.67, 438*720/1080 = 292 and 40*1280/1920 = 26.67.
        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams((976 * width) / 1080, (438 * width) / 1080);
        panelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        panelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        panelParams.setMargins(0, 0, 0, (40 * height) / 1920);
        this.bottom_square.setLayoutParams(panelParams);
    }

    /**
     * Views and services are bound first. On API 23+ with neither location permission granted it
     * returns before getMapAsync and before any button listeners are set, so the map never loads
     * and the buttons do nothing.
     */
    private void init() {
        this.isFirstTime = true;
        this.sharedPreferences = getBaseContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.type = findViewById(R.id.type);
        this.light = findViewById(R.id.light);
        this.gps = findViewById(R.id.gps);
        this.edt = findViewById(R.id.edt);
        this.share = findViewById(R.id.share);
        this.tv_address = findViewById(R.id.address);
        this.bottom_square = findViewById(R.id.bottom_square);
        this.space = findViewById(R.id.space);
        this.geocoder = new Geocoder(this.mContext, Locale.getDefault());
        this.inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        this.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        this.mapView = (HARRY_Geo_MySupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        this.criteria = new Criteria();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // This fix is read once. option shares phoneLatLon, which later GPS updates keep current.
        this.location = this.locationManager.getLastKnownLocation(this.locationManager.getBestProvider(this.criteria, false));
        // Fills tv_address through a callback; the camera and marker aren't touched here.
        showUserLocation();
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        this.type.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap resets the space icon to its unpressed image, whatever terrainShown
                // holds.
                HARRY_LocationShareActivity.this.space.setImageResource(R.drawable.bottom_space_button);
                // terrainShown only moves 0→1 here and 1→0 in the space handler, so repeated taps
                // on the same button change nothing. onMapReady starts the map in normal view while
                // terrainShown is 0, so space has no effect until type has been pressed once.
                if (HARRY_LocationShareActivity.this.terrainShown == 0) {
                    HARRY_LocationShareActivity.this.terrainShown = 1;
                    HARRY_LocationShareActivity.this.mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    HARRY_LocationShareActivity.this.type.setImageResource(R.drawable.bottom_satellite_press_button);
                }
            }
        });
        this.space.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap resets the type icon to its unpressed image, even when terrainShown is
                // already 0.
                HARRY_LocationShareActivity.this.type.setImageResource(R.drawable.bottom_satellite_button);
                if (HARRY_LocationShareActivity.this.terrainShown == 1) {
                    HARRY_LocationShareActivity.this.terrainShown = 0;
                    HARRY_LocationShareActivity.this.mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    HARRY_LocationShareActivity.this.space.setImageResource(R.drawable.bottom_space_press_button);
                }
            }
        });
        this.light.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // trafficShown tracks whether the traffic layer is on, and each tap flips it.
                if (HARRY_LocationShareActivity.this.trafficShown == 0) {
                    HARRY_LocationShareActivity.this.trafficShown = 1;
                    HARRY_LocationShareActivity.this.mMap.setTrafficEnabled(true);
                    HARRY_LocationShareActivity.this.light.setImageResource(R.drawable.bottom_traffic_press_button);
                    return;
                }
                HARRY_LocationShareActivity.this.trafficShown = 0;
                HARRY_LocationShareActivity.this.mMap.setTrafficEnabled(false);
                HARRY_LocationShareActivity.this.light.setImageResource(R.drawable.bottom_traffic_button);
            }
        });
        this.gps.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Utill.checkstatusgps(HARRY_LocationShareActivity.this.mContext)) {
                    // showUserLocation refreshes only the address text, and does so
                    // asynchronously. The camera goes to phoneLatLon, which holds whatever the GPS
                    // listener or displayMarkers last stored; before the first fix it stays put.
                    HARRY_LocationShareActivity.this.showUserLocation();

                    if (HARRY_LocationShareActivity.this.phoneLatLon != null) {
                        HARRY_LocationShareActivity.this.mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(HARRY_LocationShareActivity.this.phoneLatLon, HARRY_LocationShareActivity.this.zoomLevel));
                    }
                    return;
                }
                Toast.makeText(HARRY_LocationShareActivity.this.mContext, "please turn on gps service ", Toast.LENGTH_SHORT).show();
            }
        });
        this.share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
    }

    /**
     * context is cast to Activity for the resolution dialog, so it must be an Activity. connect()
     * runs asynchronously, and the settings check goes through the client.
     */
    public void displayLocationSettingsRequest(final Context context, final int requestCode) {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();
        googleApiClient.connect();
        LocationRequest locationRequest = LocationRequest.create();
        // Updates every 10 s and at most every 5 s. setAlwaysShow keeps the "Never" choice out of
        // the resolution dialog.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build()).setResultCallback(new ResultCallback<LocationSettingsResult>() {
            public void onResult(LocationSettingsResult result) {
                Status status = result.getStatus();
                // The system dialog reports back through onActivityResult with requestCode. A
                // SendIntentException is ignored, so no dialog appears.
                if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    try {
                        status.startResolutionForResult((Activity) context, requestCode);
                    } catch (IntentSender.SendIntentException e) {
                    }
                }
            }
        });
    }

    /**
     * Goes through the enabled providers in the order returned. It registers a listener (1000 ms,
     * 0 m) on each provider it visits and stops at the first with a cached fix, so later providers
     * get no listener. Returns null when no provider has a last-known fix.
     */
    public Location find_Location(Context context) {
        Log.d("Find Location", "in find_location");
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> list = this.locationManager.getProviders(true);
        Location location = null;
        for (String provider : list) {
            this.locationManager.requestLocationUpdates(provider, 1000, 0.0f, new LocationListener() {
                public void onLocationChanged(Location location) {
                }

                public void onProviderDisabled(String provider) {
                }

                public void onProviderEnabled(String provider) {
                }

                public void onStatusChanged(String provider, int status, Bundle extras) {
                }
            });
            Location l = this.locationManager.getLastKnownLocation(provider);
            if (l != null) {
                location = l;
                break;
            }
        }
        return location;
    }

    /**
     * mMap must be assigned before setCurrentLocation, which animates the camera on it.
     */
    public void onMapReady(GoogleMap googleMap) {
        this.mMap = googleMap;
        setMapSettings();
        setMapType(GoogleMap.MAP_TYPE_NORMAL);
        this.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        setCurrentLocation();
        this.mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            // Returning true stops the map's default marker handling (info window and its own
            // centring); the camera pans to the marker and keeps the current zoom instead.
            public boolean onMarkerClick(Marker marker) {
                LatLng target = marker.getPosition();
                HARRY_LocationShareActivity.this.mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(target, HARRY_LocationShareActivity.this.mMap.getCameraPosition().zoom));
                return true;
            }
        });
    }

    /**
     * Only the first geocoder match is used, since maxResults is 1. An IOException leaves list
     * null, which falls through to the "No Such Place Found" toast.
     */
    public void searchLocation(View view) {
        this.inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        String searchText = this.edt.getText().toString().trim();
        if (searchText == null || searchText.equals("")) {
            return;
        }
        Geocoder geocoder = new Geocoder(this.mContext);
        List<Address> list = null;
        try {
            list = geocoder.getFromLocationName(searchText, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (list == null || list.size() == 0) {
            Toast.makeText(this.mContext, "No Such Place Found!!!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Clearing removes the own-position marker too, so only the searched place stays marked
        // until displayMarkers runs again.
        this.mMap.clear();
        Address address = list.get(0);
        LatLng cord = new LatLng(address.getLatitude(), address.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(cord);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker));
        markerOptions.getPosition();
        this.mCurrLocationMarker = this.mMap.addMarker(markerOptions);
        // Lands at zoom 16, rotated to bearing 90 and tilted 40 degrees, unlike the flat view the
        // other camera moves use.
        this.mMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(address.getLatitude(), address.getLongitude())).zoom(16.0f).bearing(90.0f).tilt(40.0f).build()));
    }

    /**
     * With a loaded ad, AppOpenManager.needToShow is true while the ad is on screen, and the
     * activity finishes only when the ad is closed. Without one it falls back to the normal back
     * handling plus finish().
     */
    public void onBackPressed() {
        if (this.interstitialAd.isLoaded()) {
            AppOpenManager.needToShow = true;
            this.interstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    AppOpenManager.needToShow = false;
                    HARRY_LocationShareActivity.this.finish();
                }
            });
            this.interstitialAd.show();
            return;
        }
        super.onBackPressed();
        finish();
    }

    /**
     * Returns the first address line of the best match. It returns null when the geocoder finds
     * nothing or throws IOException, and setText(null) leaves the address view empty.
     */
    public String getAddress(Context ctx, double lat, double lng) {
        String fullAdd = null;
        try {
            List<Address> addresses = new Geocoder(ctx, Locale.getDefault()).getFromLocation(lat, lng, 1);
            if (addresses.size() > 0) {
                fullAdd = addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fullAdd;
    }

    /**
     * Acts only when the GPS provider is enabled. Address lookup and display happen in the
     * MyLocation callback, and any exception there or here is only logged.
     */
    public void showUserLocation() {
        try {
            if (((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                MyLocation mylocation = new MyLocation();
                mylocation.getLocation(getApplicationContext(), new MyLocation.LocationResult() {
                    public void gotLocation(Location location) {
                        if (location != null) {
                            try {
                                HARRY_LocationShareActivity.this.tv_address.setText(HARRY_LocationShareActivity.this.getAddress(HARRY_LocationShareActivity.this, location.getLatitude(), location.getLongitude()));
                            } catch (Exception e) {
                                Log.i("XXX", "showUserLocation: " + e.toString());
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            Log.i("XXX", "showUserLocation: " + e.toString());
        }
    }

    public void setMapType(int mapType) {
        if (this.mMap != null) {
            this.mMap.setMapType(mapType);
        }
    }

    /**
     * Hides the built-in zoom and my-location buttons; the gps view does the recentring instead.
     */
    private void setMapSettings() {
        if (this.mMap != null) {
            this.mMap.getUiSettings().setZoomControlsEnabled(false);
            this.mMap.getUiSettings().setMyLocationButtonEnabled(false);
        }
    }

    public void setCurrentLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Updates arrive at most every 60000 ms, and only after 10 m of movement. The first fix
        // centers the camera once, through isFirstTime. One listener at a time: the one an
        // earlier call registered is removed first, and onDestroy removes the last.
        if (this.LL != null) {
            this.locationManager.removeUpdates(this.LL);
        }
        this.LL = new LocationListener() {
            public void onLocationChanged(Location location) {
                HARRY_LocationShareActivity.this.phoneLatLon = new LatLng(location.getLatitude(), location.getLongitude());
                HARRY_LocationShareActivity.this.latitude = location.getLatitude();
                HARRY_LocationShareActivity.this.longitude = location.getLongitude();
                if (HARRY_LocationShareActivity.this.isFirstTime) {
                    HARRY_LocationShareActivity.this.setLatLng(HARRY_LocationShareActivity.this.phoneLatLon);
                }
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            public void onProviderEnabled(String provider) {
            }

            public void onProviderDisabled(String provider) {
            }
        };
        this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10.0f, this.LL);
        // A cached GPS fix goes straight to displayMarkers, which sets phoneLatLon and centres the
        // camera. Without one, the fused provider is asked asynchronously and this method goes on
        // without a position.
        if (this.locationManager != null) {
            Location locationGPS = this.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (locationGPS != null) {
                updateUI(locationGPS);
            } else {
                getLastLocationNewMethod();
            }
        }
        // phoneLatLon holds whatever was stored last. After a cached GPS fix this animates to the
        // same target displayMarkers just used.
        if (this.phoneLatLon != null) {
            this.mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(this.phoneLatLon, 16.0f));
        }
    }

    /**
     * A successful result can still be null when no fix is cached; that case is ignored, so no
     * marker is drawn.
     */
    private void getLastLocationNewMethod() {
        LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            public void onSuccess(Location location) {
                if (location != null) {
                    HARRY_LocationShareActivity.this.updateUI(location);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            public void onFailure(@NonNull Exception e) {
                Log.d("MapDemoActivity", "Error trying to get last GPS location");
                e.printStackTrace();
            }
        });
    }

    /**
     * Forwards the fix to displayMarkers; the log line is the only other effect.
     */
    private void updateUI(Location loc) {
        Log.d("DDD", "updateUI");
        displayMarkers(loc.getLatitude(), loc.getLongitude());
    }

    /**
     * If the map isn't ready, neither the flag nor the camera changes, so the next fix tries
     * again.
     */
    public void setLatLng(LatLng latLng) {
        if (this.mMap != null) {
            this.isFirstTime = false;
            this.mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0f));
        }
    }

    /**
     * "100 km" matches the first test and "1 km" the second; any other stored text leaves
     * zoomLevel as it was. Clearing the map removes every marker, including a search result,
     * before the own-position marker is added.
     */
    public void displayMarkers(double latitude, double longitude) {
        if (this.firstStart == 0) {
            String rayon = this.sharedPreferences.getString("rayon", "100 km");
            if (rayon.contains("100 km")) {
                this.zoomLevel = 16.0f;
            } else if (rayon.contains("1 km")) {
                this.zoomLevel = 16.0f;
            }
            this.firstStart = 1;
        }
        this.mMap.clear();
        this.phoneLatLon = new LatLng(latitude, longitude);
        // The marker image is scaled against a 1080 px width: 112 x 155 px at 1080, and
        // 112*720/1080 = 74 by 155*720/1080 = 103 px at 720.
        Bitmap markerIcon = Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.marker)).getBitmap(), (getResources().getDisplayMetrics().widthPixels * 112) / 1080, (getResources().getDisplayMetrics().widthPixels * 155) / 1080, false);
        MarkerOptions markerMe = new MarkerOptions().position(new LatLng(this.phoneLatLon.latitude, this.phoneLatLon.longitude)).title("My Position").icon(BitmapDescriptorFactory.fromBitmap(markerIcon));
        this.mMap.addMarker(markerMe);
        this.mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(this.phoneLatLon, 16.0f));
        CircleOptions circle = new CircleOptions().strokeWidth(2.0f).strokeColor(Color.parseColor("#F1CDFF")).fillColor(Color.parseColor("#70F1CDFF"));
        String rayon = this.sharedPreferences.getString("rayon", "100 km");
        if (!rayon.contains("100 km")) {
            rayon.contains("1 km");
        }
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Nothing listens to the returned Task, so the outcome of the settings check isn't acted on
     * here.
     */
    protected void startLocationUpdates() {
        this.mLocationRequest = new LocationRequest();
        // Updates every 10 s and at most every 2 s.
        this.mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        this.mLocationRequest.setInterval(this.UPDATE_INTERVAL);
        this.mLocationRequest.setFastestInterval(this.FASTEST_INTERVAL);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(this.mLocationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();
        LocationServices.getSettingsClient(this).checkLocationSettings(locationSettingsRequest);
    }

    /**
     * Stores the fix and then calls setCurrentLocation. That removes the previous GPS listener and
     * registers a new one, so repeated calls leave only one registered.
     */
    public void onLocationChanged(Location location) {
        String msg = "Updated Location: " + Double.toString(location.getLatitude()) + "," + Double.toString(location.getLongitude());
        Log.e("DDD", "onLocationChanged: " + msg);

        phoneLatLon =new LatLng(location.getLatitude(), location.getLongitude());
        setCurrentLocation();
    }

    /**
     * Sends the text as a plain-text ACTION_SEND with subject "Map", wrapped in a chooser titled
     * "Share" so the user always picks the target app.
     */
    public static void sharetext(Context context, String urlstr) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Map");
        intent.putExtra(Intent.EXTRA_TEXT, urlstr);
        context.startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Routes the layout's back view through onBackPressed so the interstitial handling applies.
     */
    public void back(View view) {
        onBackPressed();
    }

    /**
     * Unregisters the GPS listener before the activity is torn down, so the listener can't reach a
     * destroyed activity's map.
     */
    protected void onDestroy() {
        if (this.LL != null) {
            this.locationManager.removeUpdates(this.LL);
        }
        super.onDestroy();
    }

    public void option(View view) {
        final LatLng position = phoneLatLon;
        // Builds a maps query link in the form "loc:lat,lng" from the position the screen holds now.
        String url = "http://maps.google.com/maps?q=loc:" + position.latitude + "," + position.longitude;
        sharetext(mContext, url);
    }

    /**
     * The ad unit id comes from SplashActivity, and ConsentSDK builds the request. Loading starts
     * at creation so the ad may be ready by the first back press.
     */
    private void loadInterstitial() {
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(SplashActivity.fullscreen_LocationShare);
        this.interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }
}
