/*
 * Runs a full-screen map screen that shows the phone's position, finds typed place names and
 * switches between satellite, terrain and traffic views. onCreate sets up the window, checks GPS,
 * binds and sizes the controls, checks location settings and loads an interstitial ad that
 * onBackPressed shows. Once the map is ready, onMapReady configures it and calls
 * setCurrentLocation. setCurrentLocation registers one GPS listener and draws the marker through
 * updateUI and displayMarkers, using the last GPS fix or, if there is none, the fused provider.
 * mMap stays null until onMapReady, and phoneLatLon holds the most recent position that the
 * listener, displayMarkers and the camera calls share.
 */
package harry.bmd.liveearthmaphdlivecam;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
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
import java.util.Iterator;
import java.util.List;

public class HARRY_SatelliteViewActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Name of the private preferences file; displayMarkers reads its "rayon" entry.
     */
    private static final String PREFS = "PREFS";
    HARRY_Geo_MySupportMapFragment mapView;
    EditText edt;
    ImageView search, type, light, gps, space;
    /**
     * Each flag holds 0 or 1 and is changed only by the button listeners set up in init.
     */
    int terrainShown = 0, trafficShown = 0;
    LinearLayout search_bar, bottom_square;
    /**
     * Last known position of the phone, or null until a fix or marker sets it; showUserLocation
     * and setCurrentLocation move the camera to it.
     */
    LatLng phoneLatLon;
    /**
     * Null until onMapReady hands over the map; setMapType, setMapSettings, setLatLng and
     * setCurrentLocation test for null, the other users do not.
     */
    public GoogleMap mMap;
    Location location;
    Criteria criteria;
    public double latitude, longitude;
    Marker mCurrLocationMarker;
    /**
     * 0 until displayMarkers has read the "rayon" preference once, then 1.
     */
    int firstStart;
    LocationManager locationManager;
    /**
     * The single GPS listener from setCurrentLocation, kept so the next call and onDestroy can
     * unregister it.
     */
    LocationListener LL;
    Context mContext;
    SharedPreferences sharedPreferences;
    InputMethodManager inputManager;
    /**
     * Zoom used by showUserLocation; displayMarkers sets it to 16 in both of its branches.
     */
    float zoomLevel = 16.0f;
    private LocationRequest mLocationRequest;
    /**
     * Both intervals are in milliseconds and feed startLocationUpdates.
     */
    private long UPDATE_INTERVAL = 10000;
    private long FASTEST_INTERVAL = 2000;
    /**
     * True from init until setLatLng runs, so only the first GPS fix after the map exists moves
     * the camera.
     */
    boolean isFirstTime;
    /**
     * Created and loaded in onCreate; onBackPressed shows it if loading has finished by then.
     */
    com.google.android.gms.ads.InterstitialAd interstitialAd;


    /**
     * Tests only the GPS provider, so a phone with network location alone still gets the dialog
     * and the toast together.
     */
    public void statusCheck() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            buildAlertMessageNoGps();
            Toast.makeText(mContext, "Loaction service is disable,please enable it ", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The dialog can't be dismissed by tapping outside it, so the user must choose. Yes opens the
     * system location settings without waiting for a result, and No just closes it.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        dialog.cancel();


                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature is requested before setContentView, because Android rejects feature
        // requests once content has been added.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.harry_activity_satellite_view);
        // mContext must be set before statusCheck, because its toast uses it.
        mContext = this;
        statusCheck();
        init();
        // resize runs after init because it needs the views that init binds.
        resize();
        startLocationUpdates();
        loadInterstitial();
    }

    /**
     * Sizes the controls against a 1080 x 1920 reference, multiplying before dividing so integer
     * division loses only the fraction. On a 720-pixel-wide screen, each bottom button is
     * 720*210/1080 = 140 px square and the light button's left margin is 40 px. The bottom panel
     * is 976 x 438 scaled by width, while the search bar's height and the top and bottom margins
     * scale by screen height.
     */
    private void resize() {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        LinearLayout.LayoutParams type_lay = new LinearLayout.LayoutParams((width * 210) / 1080, (width * 210) / 1080);
        type_lay.gravity = Gravity.CENTER;
        type.setLayoutParams(type_lay);
        LinearLayout.LayoutParams light_lay = new LinearLayout.LayoutParams((width * 210) / 1080, (width * 210) / 1080);
        light_lay.setMargins((width * 60) / 1080, 0, 0, 0);
        light_lay.gravity = Gravity.CENTER;
        light.setLayoutParams(light_lay);
        LinearLayout.LayoutParams gps_lay = new LinearLayout.LayoutParams((width * 210) / 1080, (width * 210) / 1080);
        gps_lay.gravity = Gravity.CENTER;
        gps.setLayoutParams(gps_lay);
        LinearLayout.LayoutParams space_lay = new LinearLayout.LayoutParams((width * 210) / 1080, (width * 210) / 1080);
        space_lay.gravity = Gravity.CENTER;
        space.setLayoutParams(space_lay);
        RelativeLayout.LayoutParams search_bar_lay = new RelativeLayout.LayoutParams(908 * width / 1080, 212 * height / 1920);
        search_bar_lay.addRule(RelativeLayout.CENTER_HORIZONTAL);
        search_bar_lay.topMargin = (height * 40) / 1920;
        search_bar.setLayoutParams(search_bar_lay);
        LinearLayout.LayoutParams search_lay = new LinearLayout.LayoutParams((width * 60) / 1080, (width * 60) / 1080);
        search.setLayoutParams(search_lay);
        RelativeLayout.LayoutParams bottom_lay = new RelativeLayout.LayoutParams((976 * width) / 1080, (438 * width) / 1080);
        bottom_lay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottom_lay.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottom_lay.setMargins(0, 0, 0, (height * 40) / 1920);
        bottom_square.setLayoutParams(bottom_lay);
    }

    private void init() {
        isFirstTime = true;
        // Reads the same private PREFS file that displayMarkers later queries.
        sharedPreferences = getBaseContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        search = findViewById(R.id.search);
        search_bar = findViewById(R.id.search_bar);
        type = findViewById(R.id.type);
        light = findViewById(R.id.light);
        gps = findViewById(R.id.gps);
        edt = findViewById(R.id.edt);
        bottom_square = findViewById(R.id.bottom_square);
        space = findViewById(R.id.space);

        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // This cast requires the map fragment in the layout to be the custom fragment class.
        mapView = (HARRY_Geo_MySupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        criteria = new Criteria();
        // Without fine or coarse permission, this returns before getMapAsync and before any button
        // listener is attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Passing false lets getBestProvider name a provider even if it is disabled. The resulting
        // last known location may therefore be null.
        location = locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, false));
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        // Each tap first resets the space icon to unpressed, whatever the current map type.
        type.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                space.setImageResource(R.drawable.bottom_space_button);
                // terrainShown is 0 or 1. This button only acts when terrainShown is 0, and sets it
                // to 1 with terrain. The space button only acts when terrainShown is 1, and moves
                // back to satellite.
                if (terrainShown == 0) {
                    terrainShown = 1;
                    mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    type.setImageResource(R.drawable.bottom_satellite_press_button);
                }
            }
        });
        // Each tap first resets the type icon to unpressed before checking terrainShown.
        space.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                type.setImageResource(R.drawable.bottom_satellite_button);
                if (terrainShown == 1) {
                    terrainShown = 0;
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    space.setImageResource(R.drawable.bottom_space_press_button);

                }
            }
        });

        // trafficShown alternates between 0 and 1 on each tap, switching the traffic layer with it.
        // The type and space icons reset to unpressed either way.
        light.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                space.setImageResource(R.drawable.bottom_space_button);
                type.setImageResource(R.drawable.bottom_satellite_button);
                if (trafficShown == 0) {
                    trafficShown = 1;
                    mMap.setTrafficEnabled(true);
                    light.setImageResource(R.drawable.bottom_traffic_press_button);
                } else {
                    trafficShown = 0;
                    mMap.setTrafficEnabled(false);
                    light.setImageResource(R.drawable.bottom_traffic_button);
                }
            }
        });
        gps.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // setCurrentLocation runs only when Utill.checkstatusgps returns true; otherwise
                // the user is asked to turn GPS on.
                if (Utill.checkstatusgps(mContext)) {
                    setCurrentLocation();
                } else {
                    Toast.makeText(mContext, "please turn on gps service ", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Asks Play services whether the device settings allow a high-accuracy request every 10 s, at
     * fastest every 5 s. setAlwaysShow(true) shows the resolution dialog without a "never" choice.
     * When a resolution is needed, the system dialog starts with requestCode, so context must be
     * an Activity, and the outcome arrives in that activity's onActivityResult. The SUCCESS and
     * SETTINGS_CHANGE_UNAVAILABLE cases take no action.
     */
    public void displayLocationSettingsRequest(final Context context, final int requestCode) {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();
        googleApiClient.connect();
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:

                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            status.startResolutionForResult((Activity) context, requestCode);
                        } catch (IntentSender.SendIntentException e) {

                        }

                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        break;
                }
            }
        });
    }

    /**
     * Walks the enabled providers in the order the LocationManager returns them. Each visited
     * provider gets a 1 s, 0 m update request with an empty listener, and the walk stops at the
     * first provider that has a last known location. It returns that location, or null if no
     * provider has one or none is enabled. It also replaces the locationManager field with the
     * service from the given context.
     */
    public Location find_Location(Context context) {
        List<String> providers;
        Location bestLocation = null;
        Log.d("Find Location", "in find_location");
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        providers = this.locationManager.getProviders(true);

        Iterator<String> it = providers.iterator();
        while (it.hasNext()) {
            String provider = it.next();
            this.locationManager.requestLocationUpdates(provider, 1000, 0.0f, new LocationListener() {
                public void onLocationChanged(Location location) {
                }

                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                public void onProviderEnabled(String provider) {
                }

                public void onProviderDisabled(String provider) {
                }
            });
            Location l = this.locationManager.getLastKnownLocation(provider);
            if (l != null) {
                bestLocation = l;
                break;
            }
        }

        return bestLocation;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.mMap = googleMap;
        setMapSettings();
        // The map starts in normal view while terrainShown is still 0.
        setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // setCurrentLocation uses this manager to register the GPS listener and read the last fix.
        this.locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        setCurrentLocation();
        // Tapping a marker re-centers on it at the current zoom; returning true consumes the tap,
        // so the default info window and camera move do not happen.
        this.mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker marker) {
                LatLng position = marker.getPosition();
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, mMap.getCameraPosition().zoom));
                return true;
            }
        });
    }

    /**
     * Geocodes the trimmed text and asks for at most one match. An IOException leaves addressList
     * null, which leads to the same "No Such Place Found" toast as an empty result. On a match,
     * the map is cleared, including the position marker, and the camera moves to the place at zoom
     * 16 with bearing 90 and tilt 40.
     */
    public void searchLocation(View view) {
        List<Address> addressList = null;

        // This empty check runs on the trimmed text, so whitespace-only input is asked for again.
        if (edt.getText().toString().trim().equals("")) {
            Toast.makeText(mContext, "please enter city or place name", Toast.LENGTH_SHORT).show();
            return;
        }

        // The keyboard is hidden before the lookup so the result on the map is not covered.
        inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        String searchText = edt.getText().toString().trim();
        if (searchText != null && !searchText.equals("")) {
            Geocoder geocoder = new Geocoder(mContext);
            try {
                addressList = geocoder.getFromLocationName(searchText, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (addressList == null || addressList.size() == 0) {
                Toast.makeText(mContext, "No Such Place Found!!!", Toast.LENGTH_SHORT).show();
            } else {
                // The new marker is kept in mCurrLocationMarker.
                mMap.clear();
                Address address = addressList.get(0);
                LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker));
                markerOptions.getPosition();
                mCurrLocationMarker = mMap.addMarker(markerOptions);
                CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(address.getLatitude(), address.getLongitude())).zoom(16.0f).bearing(90.0f).tilt(40.0f).build();
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        }
    }

    /**
     * When the interstitial has loaded, AppOpenManager.needToShow stays true while it is on
     * screen. The activity finishes only when the ad is closed. Without a loaded ad, the normal
     * back handling runs and finish is called directly.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            AppOpenManager.needToShow = true;
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    AppOpenManager.needToShow = false;

                    finish();
                }
            });
            interstitialAd.show();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * phoneLatLon must already hold a position, and the zoom comes from zoomLevel rather than the
     * fixed 16 used elsewhere.
     */
    public void showUserLocation(View view) {
        this.mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(this.phoneLatLon, this.zoomLevel));
        return;
    }

    /**
     * Does nothing before onMapReady, because mMap is still null then.
     */
    public void setMapType(int mapType) {
        if (this.mMap != null) {
            this.mMap.setMapType(mapType);
        }
    }

    private void setMapSettings() {
        if (this.mMap != null) {
            // The built-in zoom and my-location buttons are hidden; the layout's own buttons take
            // their place.
            this.mMap.getUiSettings().setZoomControlsEnabled(false);
            this.mMap.getUiSettings().setMyLocationButtonEnabled(false);
        }
    }

    /**
     * The listener updates phoneLatLon, latitude and longitude on every fix but moves the camera
     * only while isFirstTime is true. A last known GPS fix is drawn right away through updateUI.
     * Otherwise the fused provider is asked, and its answer arrives later.
     */
    public void setCurrentLocation() {
        // Before onMapReady there is no map to draw on; onMapReady calls this once it exists.
        if (this.mMap == null) {
            return;
        }
        // Either fine or coarse permission is enough.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // One GPS listener at a time: the one an earlier call registered is removed first,
            // and onDestroy removes the last.
            if (LL != null) {
                locationManager.removeUpdates(LL);
            }
            LL = new LocationListener() {

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(String provider) {

                }

                @Override
                public void onLocationChanged(Location location) {

                    phoneLatLon = new LatLng(location.getLatitude(), location.getLongitude());
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    if (isFirstTime) {
                        setLatLng(phoneLatLon);
                    }
                }
            };
            // GPS fixes are delivered at least 60 s apart and only after a move of at least 10 m.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10, LL);
            if (locationManager != null) {

                Location last_loc = this.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (last_loc != null) {
                    updateUI(last_loc);
                } else {
                    getLastLocationNewMethod();
                }
            }
            // On the synchronous path, updateUI has just set phoneLatLon. On the fused path it may
            // still be null here or hold an older position, and this animation then targets that
            // position.
            if (phoneLatLon != null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(phoneLatLon, 16.0f));
            }


        }
    }

    /**
     * Only called from setCurrentLocation after its permission check. Its callbacks run later, and
     * a null location is ignored, so no marker is drawn in that case.
     */
    private void getLastLocationNewMethod() {
        FusedLocationProviderClient fusedLocationClient;
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // Got last known location. In some rare situations this can be null.
                        if (location != null) {
                            updateUI(location);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.d("MapDemoActivity", "Error trying to get last GPS location");

                        e.printStackTrace();
                    }
                });
    }

    /**
     * Gets a fix from either setCurrentLocation or the fused callback and passes only its latitude
     * and longitude on.
     */
    private void updateUI(Location location) {
        Log.d("DDD", "updateUI");
        displayMarkers(location.getLatitude(), location.getLongitude());
    }

    /**
     * isFirstTime is cleared only when a map exists, so the camera move happens at most once after
     * the map is ready.
     */
    public void setLatLng(LatLng position) {
        if (this.mMap != null) {
            isFirstTime = false;
            this.mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 16.0f));
        }
    }

    /**
     * On the first call, it reads the "rayon" preference, defaulting to "100 km", and sets
     * zoomLevel. Each call clears every marker on the map, search results included, before adding
     * the position marker. The icon is scaled to 112 x 155 of a 1080-wide screen; at 1440 px wide
     * that is 149 x 206 px after integer division. The map must already exist, which holds because
     * its callers run only after onMapReady.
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
        Bitmap markerIcon = Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.marker)).getBitmap(), (getResources().getDisplayMetrics().widthPixels * 112) / 1080, (getResources().getDisplayMetrics().widthPixels * 155) / 1080, false);
        this.mMap.addMarker(new MarkerOptions().position(this.phoneLatLon).title("My Position").icon(BitmapDescriptorFactory.fromBitmap(markerIcon)));
        this.mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(this.phoneLatLon, 16.0f));
        new CircleOptions().strokeWidth(2.0f).strokeColor(Color.parseColor("#F1CDFF")).fillColor(Color.parseColor("#70F1CDFF"));
        String rayon = this.sharedPreferences.getString("rayon", "100 km");
        if (!rayon.contains("100 km")) {
            rayon.contains("1 km");
        }
    }

    /**
     * Builds a high-accuracy request from UPDATE_INTERVAL and FASTEST_INTERVAL and passes it to
     * the settings client's checkLocationSettings. No listener is attached to the returned task,
     * and no updates are requested here.
     */
    protected void startLocationUpdates() {
        this.mLocationRequest = new LocationRequest();
        // Updates are at most 10 s apart and no faster than 2 s.
        this.mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        this.mLocationRequest.setInterval(this.UPDATE_INTERVAL);
        this.mLocationRequest.setFastestInterval(this.FASTEST_INTERVAL);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(this.mLocationRequest);
        @SuppressLint("MissingPermission")
        LocationSettingsRequest mLocationSettingsRequest = builder.build();
        LocationServices.getSettingsClient(this)
                .checkLocationSettings(mLocationSettingsRequest);
        return;
    }

    /**
     * Logs the fix, stores it in phoneLatLon and calls setCurrentLocation. That call unregisters
     * the current GPS listener and registers a new one.
     */
    public void onLocationChanged(Location location) {
        String msg = "Updated Location: " + Double.toString(location.getLatitude()) + "," + Double.toString(location.getLongitude());
        Log.e("DDD", "onLocationChanged: " + msg);
        this.phoneLatLon = new LatLng(location.getLatitude(), location.getLongitude());
        setCurrentLocation();
    }

    /**
     * Click handler that routes a tap on the on-screen back control through onBackPressed, so the
     * interstitial logic applies to it too.
     */
    public void back(View view) {
        onBackPressed();

    }

    @Override
    protected void onDestroy() {
        // The GPS listener is unregistered before the activity goes away, so no more fixes reach
        // it.
        if (LL != null) {
            locationManager.removeUpdates(LL);
        }
        super.onDestroy();
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Loading runs in the background; onBackPressed checks isLoaded to see whether the ad is
     * ready. The ad unit comes from SplashActivity.fullscreen_SatelliteView, and ConsentSDK
     * supplies the request.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(HARRY_SatelliteViewActivity.this);
        interstitialAd.setAdUnitId(SplashActivity.fullscreen_SatelliteView);
        AdRequest adRequest = ConsentSDK.getAdRequest(this);

        interstitialAd.loadAd(adRequest);
    }
}
