/*
 * Shows a Google map where the user picks a point by tapping it or by taking a search result from
 * another activity. Each pick is reverse- or forward-geocoded into an address line and turned into
 * coordinate strings, and the user can copy or share them. Settings read once from the "MapPref"
 * preferences choose the map type, zoom buttons, coordinate format, address text, copy content and
 * share content. The chosen point lives in the click_ strings and the newLatitude/newLongitude
 * doubles. It is also mirrored into the static Utill fields, so a later onCreate can restore it;
 * onBackPressed clears them. The flow is onCreate, then getMapAsync, then onMapReady, which starts
 * location updates, draws any restored marker and centres the camera on a last known fix.
 */
package harry.bmd.liveearthmaphdlivecam;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The map is requested with getMapAsync in onCreate, and the SDK later hands it to onMapReady;
 * until then mGoogleMap is null.
 */
public class FindAddressActivity extends AppCompatActivity implements
        OnMapReadyCallback{

    /**
     * Keys of the extras read from search results; the choice 2 branch reads latitude under
     * FIELD_LAT but longitude under the literal key "longi".
     */
    public static final String FIELD_ADDRESS = "address";
    public static final String FIELD_LAT = "lat";
    public static final String FIELD_LNG = "lng";
    /**
     * Request codes that onActivityResult switches on: SEARCH_ADD results carry a "choice" extra,
     * while SEARCH_DIRECT results are always geocoded from an address name.
     */
    public static final int SEARCH_ADD = 111, SEARCH_DIRECT = 333;
    LinearLayout adView;
    /**
     * Raw doubles of the selected point, read by the share listener; they stay 0.0 until a tap or
     * search result sets them.
     */
    public double newLatitude, newLongitude;
    /**
     * Non-null only when onCreate parsed a point restored from Utill; onMapReady then draws a
     * green marker there.
     */
    public LatLng savedPoint;
    int screenheight, screenwidth;
    DisplayMetrics metrics;
    Context mContext;
    FusedLocationProviderClient mFusedLocationClient;
    LocationRequest mLocationRequest;
    LocationManager locationManager;
    Marker mCurrLocationMarker;
    Location mLastLocation;
    SupportMapFragment mapFrag;
    SharedPreferences pref;
    SharedPreferences.Editor prefEditor;
    /**
     * Modes from preferences, used as follows: add_set 1 shows coordinates and 2 or 3 show the
     * address line; copy 1 copies coordinates, 2 the address and 3 both; cor_format 1, 2 and 3
     * give degrees, minutes and seconds, and any other value gives plain decimals. The initial
     * values here are replaced in onCreate.
     */
    int add_set = 3, copy = 3, cor_format = 4;
    /**
     * click_ strings describe the selected point in the current cor_format; current_ strings hold
     * the latest device fix, written by mLocationCallback.
     */
    String click_long, click_lat, click_address, current_lat, current_long;
    GoogleMap mGoogleMap;
    /**
     * Not reassigned in this file, so onLocationChanged always moves the camera to the fix it
     * receives.
     */
    private boolean enableLocationChange = true;
    boolean isExclude = false;
    int loc_set = 3;
    TextView tv_click_address;
    ImageView img_click_copy_location;
    ClipboardManager clipboard;
    /**
     * History of searched address names, loaded from the "location_list" preferences in onCreate
     * and saved again after each successful search.
     */
    List<String> location_list = new ArrayList<>();
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to checkLocationPermission's
     * request.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * maptype 1 is normal, 2 satellite, 3 terrain and any other value hybrid; share_text 1 to 6
     * pick parts of the message, and any other value shares address, coordinates and link.
     */
    int maptype = 1, share_text = 7;
    private ImageView img_click_share;
    boolean show_zoom = false;
    String provider;
    String custom_msg, current_location;

    /**
     * Created and loaded in onCreate; onBackPressed shows it if loading has finished.
     */
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_address);
        // Hides the status bar so the map uses the full screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runs before the GPS check so interstitialAd is set on every path; onBackPressed calls
        // isLoaded on it unconditionally.
        loadInterstitial();
        mContext = this;
        metrics = mContext.getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;
        // All views, preferences, listeners and the map request are set up only inside this
        // branch; when the check fails, only the toast runs and the fields keep their initial
        // values.
        if (Utill.checkstatusgps(mContext)) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(FindAddressActivity.this);
            mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            // Asynchronous; onMapReady runs later on this activity once the map exists.
            mapFrag.getMapAsync(FindAddressActivity.this);
            img_click_copy_location = findViewById(R.id.copy2);
            tv_click_address = findViewById(R.id.tv_address);
            img_click_share = findViewById(R.id.share2);
            adView = findViewById(R.id.adView);
            // Lets a long address scroll inside the text view instead of being cut off.
            tv_click_address.setMovementMethod(new ScrollingMovementMethod());

            clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Settings are read once here, so changes saved elsewhere take effect only when this
            // activity is created again.
            pref = getSharedPreferences("MapPref", MODE_PRIVATE);
            prefEditor = pref.edit();
            maptype = pref.getInt("maptype", 1);
            // The default here is true, although the field starts as false; the stored or default
            // preference value is what onMapReady uses.
            show_zoom = pref.getBoolean("show_zoom", true);
            loc_set = pref.getInt("loc_set", 3);
            add_set = pref.getInt("add_set",3);
            cor_format = pref.getInt("cor_format", 4);
            share_text = pref.getInt("share_text", 7);
            copy = pref.getInt("copy", 3);
            Log.e("copy", "" + copy);

            // The ad container stays hidden until a point is chosen; changeLocation makes it
            // visible.
            adView.setVisibility(View.GONE);

            ResizeUtils.SetUILinear(FindAddressActivity.this, img_click_share, 130, 150);
            ResizeUtils.SetUILinear(FindAddressActivity.this, img_click_copy_location, 130, 150);
            ResizeUtils.SetUILinearVivo(FindAddressActivity.this, findViewById(R.id.adView), 976, 438);

            // All three Utill values must be present to restore a point; changeLocation and the
            // search branches set them together and onBackPressed nulls them together.
            if (Utill.lastadd != null && Utill.lastlat != null && Utill.last_long != null) {

                // The restored strings are copied first, so copy and share have text even if
                // parsing the coordinates fails below.
                click_address = Utill.lastadd;
                click_long = Utill.last_long;
                click_lat = Utill.lastlat;
                // A parse failure is swallowed, leaving savedPoint null so no green marker is
                // drawn. On success, changeLocation recomputes the click_ strings and the address
                // from a fresh geocode, writes them back to Utill and shows the ad container.
                try {
                    // Quotes are stripped because the saved strings may carry them. Location.convert
                    // reads every cor_format: plain decimals and degree, minute or second strings
                    // like "12:30".
                    savedPoint = new LatLng(Location.convert(click_lat.replaceAll("\"", "")), Location.convert(click_long.replaceAll("\"", "")));
                    // The map is not ready yet at this point, so changeLocation skips the marker.
                    // It still fills the coordinate and address fields. onMapReady later draws a
                    // green marker at savedPoint.
                    changeLocation(savedPoint);
                } catch (Exception e) {

                }

            }
            // Returns an empty list when nothing has been saved, so later appends always have a
            // list to add to.
            location_list = get_Address_To_Pref_List(FindAddressActivity.this, "location_list");

            // Copies text built from the current click_ fields; for a copy value outside 1 to 3 a
            // tap does nothing.
            img_click_copy_location.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
                @Override
                public void onClick(View v) {
                    Log.e("copy1",""+copy);
                    if (copy == 1) {
                        // The coordinate strings are in the cor_format that was active when the
                        // point was chosen, for example "12:30" in minutes format for a latitude
                        // of 12.5.
                        String data = "Lat :- " + click_lat + "\nLongi :- " + click_long;
                        ClipData clip = ClipData.newPlainText("long_lat", data);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(FindAddressActivity.this, data + " is copied to clipboard ", Toast.LENGTH_LONG).show();
                    } else if (copy == 2){
                        ClipData clip = ClipData.newPlainText("Location", click_address);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(FindAddressActivity.this, click_address + " is copied to clipboard ", Toast.LENGTH_LONG).show();
                    } else if (copy == 3){
                        String data = "Lat :- " + click_lat + "\nLongi :- " + click_long + "\n" + click_address;
                        ClipData clip = ClipData.newPlainText("long_lat_Location", data);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(FindAddressActivity.this, data + " is copied to clipboard ", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // Builds a plain-text share message from the raw newLatitude/newLongitude doubles and
            // click_address, then offers the system chooser.
            img_click_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    custom_msg = pref.getString("custom_msg", "I am at ");
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String pkgname = getPackageName();
                    Log.e("isexclude", "" + isExclude);

                    String sharediff = "http://maps.google.com/maps?&z=10&q=" + newLatitude + "+" + newLongitude + "(Pool+Location)&mrt=yp";
                    String sendMessage = "";
                    // An empty custom message adds no prefix; otherwise the message gets a prefix
                    // of the custom text, a colon and a newline.
                    if (!custom_msg.equals("")) {
                        sendMessage = custom_msg + ": \n";
                    }
                    // Example: with share_text 5, custom message "Hi" and the point above, the
                    // text is "Hi: \n<address>\nLat: 12.5, Lng: 77.25".
                    if (share_text == 1) {
                        sendMessage = sendMessage + sharediff;
                    } else if (share_text == 2) {
                        sendMessage = sendMessage + "Lat: " + newLatitude + ", Lng: " + newLongitude;
                    } else if (share_text == 3) {
                        sendMessage = sendMessage + click_address;
                    } else if (share_text == 4) {
                        sendMessage = sendMessage + click_address + "\n" +  sharediff;
                    } else if (share_text == 5) {
                        sendMessage = sendMessage + click_address + "\nLat: " + newLatitude + ", Lng: " + newLongitude;
                    } else if (share_text == 6) {
                        sendMessage = sendMessage + "Lat: " + newLatitude + ", Lng: " + newLongitude + "\n" +  sharediff;
                    } else {
                        sendMessage = sendMessage + click_address + "\nLat: " + newLatitude + ", Lng: " + newLongitude + "\n" +  sharediff;
                    }


                    if (custom_msg.equals("")) {
                        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "I am at");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, sendMessage);
                    } else {
                        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, custom_msg);
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, sendMessage);

                    }
                    // The chooser lets the user pick the receiving app each time.
                    startActivity(Intent.createChooser(sharingIntent, "Share via"));
                }
            });
        } else {
            // Without the check passing, no map or listeners exist on this screen.
            Toast.makeText(mContext, "please turn on gps service ", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Receives fused location updates requested in onMapReady or after the permission grant. It
     * stores the newest fix and, when reverse geocoding finds an address, formats it into
     * current_lat/current_long. Geocoding failures are swallowed and leave those strings as they
     * were.
     */
    LocationCallback mLocationCallback = new LocationCallback() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onLocationResult(LocationResult locationResult) {
            List<Location> locationList = locationResult.getLocations();
            if (locationList.size() > 0) {
                // getLocations lists fixes from oldest to newest, so the last element is the most
                // recent one.
                Location location = locationList.get(locationList.size() - 1);
                mLastLocation = location;
                if (mCurrLocationMarker != null) {
                    mCurrLocationMarker.remove();
                }
                final double lat = location.getLatitude();
                final double lng = location.getLongitude();
                LatLng currentLocation = new LatLng(lat, lng);
                try {
                    // Geocoder.getFromLocation is synchronous, so this lookup runs on the looper
                    // the callback was registered with.
                    Geocoder geocoder = new Geocoder(FindAddressActivity.this, Locale.getDefault());
                    List<Address> addresses = geocoder.getFromLocation(
                            location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && addresses.size() > 0) {
                        // Same cor_format mapping as changeLocation; for example, latitude 12.5
                        // with cor_format 4 becomes "12.5".
                        if (cor_format == 1) {
                            current_long = Location.convert(location.getLongitude(), Location.FORMAT_DEGREES);
                            current_lat = Location.convert(location.getLatitude(), Location.FORMAT_DEGREES);
                        } else if (cor_format == 2) {
                            current_long = Location.convert(location.getLongitude(), Location.FORMAT_MINUTES);
                            current_lat = Location.convert(location.getLatitude(), Location.FORMAT_MINUTES);
                        } else if (cor_format == 3) {
                            current_long = Location.convert(location.getLongitude(), Location.FORMAT_SECONDS);
                            current_lat = Location.convert(location.getLatitude(), Location.FORMAT_SECONDS);
                        } else {
                            current_long = location.getLongitude() + "";
                            current_lat = location.getLatitude() + "";
                        }
                        if (addresses.size() > 0) {


                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();

        //stop location updates when Activity is no longer active
        if (mFusedLocationClient != null) {
            // Updates are requested only in onMapReady and onRequestPermissionsResult, so once
            // removed here they stay off for the rest of this activity instance; the null check
            // covers the case where the GPS check in onCreate failed and no client was created.
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map so changeLocation and the search results can draw on it; until this runs,
        // they skip or cannot draw markers.
        mGoogleMap = googleMap;
        if (maptype == 1) {
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        } else if (maptype == 2) {
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else if (maptype == 3) {
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        } else {
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        }
        // Applies the show_zoom preference read in onCreate.
        if (show_zoom){
            googleMap.getUiSettings().setZoomControlsEnabled(true);
        }else {
            googleMap.getUiSettings().setZoomControlsEnabled(false);
        }
        // Every tap on the map becomes the selected point through changeLocation.
        mGoogleMap.setOnMapClickListener(new mapClicker());
        mLocationRequest = new LocationRequest();
        // Asks for a fix about every 1000 ms at balanced power, delivered to mLocationCallback.
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // Below Android M, location permission is granted at install time, so updates start
        // without a runtime check.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
            mGoogleMap.setMyLocationEnabled(true);
        } else {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
                mGoogleMap.setMyLocationEnabled(true);
            } else {
                // Show rationale and request permission.
                checkLocationPermission();
            }
        }
        if (mGoogleMap != null) {
            // savedPoint is set only when onCreate restored a saved point.
            if (savedPoint != null)
                mGoogleMap.addMarker(new MarkerOptions().position(savedPoint).title(click_address).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
        }
        // getLastKnownLocation uses this field, so it must be assigned before the fallback below
        // runs.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Criteria criteria = new Criteria();
        // With an empty Criteria, any enabled provider qualifies; null means none is enabled.
        provider = locationManager.getBestProvider(criteria, true);
        Log.e("provider", "" + provider);
        // With no enabled provider, or before location permission is granted, there is no fix
        // to read here.
        Location location = provider == null || (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                ? null : locationManager.getLastKnownLocation(provider);
        // Falls back to scanning every enabled provider for the most accurate cached fix.
        if (location == null) {
            location = getLastKnownLocation();
            Log.e("location null", "" + location);
        }
        // With no cached fix, the camera keeps its default position.
        if (location != null) {
            onLocationChanged(location);
            Log.e("location", "" + location);
        }
    }

    /**
     * Called only from onMapReady with a cached fix; it centres the camera on it and zooms in,
     * without touching the selected point or the click_ fields.
     */
    public void onLocationChanged(Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        try {
            Geocoder geocoder = new Geocoder(FindAddressActivity.this, Locale.ENGLISH);
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null) {
                addresses.size();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        LatLng latLng = new LatLng(latitude, longitude);
        // moveCamera jumps to the fix without animation, then animateCamera zooms to level 17
        // around the new centre.
        if (enableLocationChange) {
            if (mGoogleMap != null) {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            }
        }
        if (mGoogleMap != null) {
            mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(17));
        }
    }

    class mapClicker implements GoogleMap.OnMapClickListener {
        @Override
        public void onMapClick(LatLng latLng) {
            // A tap replaces the selection exactly as a restored point does in onCreate.
            changeLocation(latLng);
        }
    }

    /**
     * Offers to open the system location settings; the dialog cannot be dismissed by tapping
     * outside, so the user must choose Yes or No.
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

    /**
     * Returns the enabled provider's cached fix with the smallest accuracy radius, or null if
     * there is no enabled provider, no permission or no cached fix.
     */
    private Location getLastKnownLocation() {
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            // Checked inside the loop, so without either location permission the first provider
            // ends the search with null.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            Location l = locationManager.getLastKnownLocation(provider);
            Log.e("lst", "" + l);
            if (l == null) {
                continue;
            }
            // Example: cached fixes with accuracies of 20 m and 5 m give the 5 m one.
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }

    /**
     * Makes latLng the selected point: it redraws the marker, sets the raw doubles and formatted
     * strings, reverse-geocodes the address, updates the text view, writes the point to Utill and
     * shows the ad container. It runs from map taps and from onCreate before the map exists.
     */
    public void changeLocation(LatLng latLng) {
        MarkerOptions markerUser = new MarkerOptions()
                .position(new LatLng(latLng.latitude, latLng.longitude))
                .title("");
        if (mGoogleMap != null) {
            // clear removes every marker, including the green search and restored markers, so one
            // untitled marker remains after a tap.
            mGoogleMap.clear();
            mGoogleMap.addMarker(markerUser);
        }
        // Uses the device locale, so address lines come back in the user's language.
        Geocoder geocoder = new Geocoder(FindAddressActivity.this, Locale.getDefault());
        // The share link and the share coordinates read these raw doubles, not the formatted
        // click_ strings. They stay 0.0 until changeLocation or a search result has set them.
        newLatitude = latLng.latitude;
        newLongitude = latLng.longitude;
        if (cor_format == 1) {
            click_long = Location.convert(latLng.longitude, Location.FORMAT_DEGREES);
            click_lat = Location.convert(latLng.latitude, Location.FORMAT_DEGREES);
        } else if (cor_format == 2) {
            click_long = Location.convert(latLng.longitude, Location.FORMAT_MINUTES);
            click_lat = Location.convert(latLng.latitude, Location.FORMAT_MINUTES);
        } else if (cor_format == 3) {
            click_long = Location.convert(latLng.longitude, Location.FORMAT_SECONDS);
            click_lat = Location.convert(latLng.latitude, Location.FORMAT_SECONDS);
        } else {
            click_long = latLng.longitude + "";
            click_lat = latLng.latitude + "";
        }
        // A point with no address blanks the panel and clears click_address with it.
        click_address = "";
        try {
            // Only the first match is requested, and only its first address line is kept.
            List<Address> listAddress = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (latLng == null) {
                tv_click_address.setText("");
            } else if (listAddress.size() > 0) {

                click_address = listAddress.get(0).getAddressLine(0);
                // click_address is set whatever add_set is; for a value outside 1 to 3, the text
                // view keeps what it showed before.
                if (add_set == 1) {
                    tv_click_address.setText("Lat :- " + click_lat + "  Longi :- " + click_long);
                } else if (add_set == 2) {
                    tv_click_address.setText(listAddress.get(0).getAddressLine(0));
                } else if (add_set == 3){
                    tv_click_address.setText(listAddress.get(0).getAddressLine(0));
                }
            } else {
                tv_click_address.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            tv_click_address.setText("");
        }
        Location location = new Location("Marker");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        location.setTime(new Date().getTime());

        // These static fields outlive this activity, so reopening it restores this point through
        // onCreate until onBackPressed clears them.
        Utill.last_long = click_long;
        Utill.lastlat = click_lat;
        Utill.lastadd = click_address;

        // First point chosen: the ad container hidden in onCreate becomes visible.
        adView.setVisibility(View.VISIBLE);

    }

    /**
     * Requests fine location only; when the system says a rationale is due, a dialog explains
     * first and its OK button makes the request.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {


            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                new AlertDialog.Builder(this)
                        .setTitle("Location Permission Needed")
                        .setMessage("This app needs the Location permission, please accept to use location functionality")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(FindAddressActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();


            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        }
    }

    /**
     * The request only comes from onMapReady through checkLocationPermission, so mLocationRequest
     * and mGoogleMap are already set when a grant arrives here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // When this second check disagrees with the grant result, the user is sent to
                    // the home screen, the activity finishes and the process exits.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
                        mGoogleMap.setMyLocationEnabled(true);
                    } else {

                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        System.exit(0);
                    }

                }
                return;
            }
        }
    }

    /**
     * Applies a point returned by a search screen. It updates the same fields as changeLocation
     * and adds a green marker without clearing the map first. Green markers therefore build up
     * until the next map tap clears them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case SEARCH_ADD:

                if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {

                    // getInt returns 0 when "choice" is missing, so such a result matches neither
                    // branch and changes nothing.
                    int choice = data.getExtras().getInt("choice");

                    if (choice == 1) {

                        String address = data.getExtras().getString(FIELD_ADDRESS);
                        // A missing address name ends the handling with no change.
                        if (address == null) {
                            return;
                        }
                        if (address != null || !address.equals("")) {
                            List<Address> addressList = null;
                            try {
                                // A Geocoder built without a locale uses the device default; an
                                // IOException leaves addressList null and nothing below runs.
                                addressList = new Geocoder(FindAddressActivity.this).getFromLocationName(address, 1);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // No match for the name leaves the selection, marker and history
                            // unchanged.
                            if (addressList != null && addressList.size() > 0) {
                                Address myaddress = addressList.get(0);

                                if (cor_format == 1) {
                                    click_long = Location.convert(myaddress.getLongitude(), Location.FORMAT_DEGREES);
                                    click_lat = Location.convert(myaddress.getLatitude(), Location.FORMAT_DEGREES);
                                } else if (cor_format == 2) {
                                    click_long = Location.convert(myaddress.getLongitude(), Location.FORMAT_MINUTES);
                                    click_lat = Location.convert(myaddress.getLatitude(), Location.FORMAT_MINUTES);
                                } else if (cor_format == 3) {
                                    click_long = Location.convert(myaddress.getLongitude(), Location.FORMAT_SECONDS);
                                    click_lat = Location.convert(myaddress.getLatitude(), Location.FORMAT_SECONDS);
                                } else {
                                    click_long = myaddress.getLongitude() + "";
                                    click_lat = myaddress.getLatitude() + "";
                                }

                                // Unlike a tap, the stored address is the geocoder's first line
                                // for the matched place, while the marker title is the name the
                                // user searched for.
                                click_address = addressList.get(0).getAddressLine(0);
                                newLatitude = myaddress.getLatitude();
                                newLongitude = myaddress.getLongitude();

                                Utill.last_long = click_long;
                                Utill.lastlat = click_lat;
                                Utill.lastadd = click_address;

                                // add_set 1 shows the raw doubles here, whatever cor_format is,
                                // while changeLocation shows the formatted click_ strings.
                                if (add_set == 1) {
                                    tv_click_address.setText("Lat :- " + myaddress.getLatitude() + "  Longi :- " + myaddress.getLongitude());
                                } else if (add_set == 2){
                                    tv_click_address.setText(addressList.get(0).getAddressLine(0));
                                } else if (add_set == 3){
                                    tv_click_address.setText(addressList.get(0).getAddressLine(0));
                                }


                                Log.e("lat", "" + myaddress.getLatitude());
                                Log.e("longi", "" + myaddress.getLongitude());
                                LatLng destinationLatLng = new LatLng(myaddress.getLatitude(), myaddress.getLongitude());
                                // Requires onMapReady to have run, since mGoogleMap is
                                // dereferenced without a check.
                                mGoogleMap.addMarker(new MarkerOptions().position(destinationLatLng).title(address).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
                                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(destinationLatLng));
                                // location_list comes from get_Address_To_Pref_List and is
                                // non-null, so every successful search is appended.
                                if (location_list != null) {
                                    location_list.add(address);
                                }

                                // The whole list is written back each time, count first and then
                                // every entry.
                                set_Addaress_To_PrefList(FindAddressActivity.this, "location_list", location_list);
                            }

                        }

                    } else if (choice == 2) {
                        // The marker, camera and address text change in this branch, and with them
                        // the click_ values, newLatitude and newLongitude that copy and share read.
                        // Utill is left as it was.
                        LatLng destinationLatLng = new LatLng(data.getExtras().getDouble(FIELD_LAT), data.getExtras().getDouble("longi"));
                        // The raw doubles come straight from the extras, with no geocoding step
                        // before the marker is placed.
                        newLatitude = destinationLatLng.latitude;
                        newLongitude = destinationLatLng.longitude;
                        if (cor_format == 1) {
                            click_long = Location.convert(newLongitude, Location.FORMAT_DEGREES);
                            click_lat = Location.convert(newLatitude, Location.FORMAT_DEGREES);
                        } else if (cor_format == 2) {
                            click_long = Location.convert(newLongitude, Location.FORMAT_MINUTES);
                            click_lat = Location.convert(newLatitude, Location.FORMAT_MINUTES);
                        } else if (cor_format == 3) {
                            click_long = Location.convert(newLongitude, Location.FORMAT_SECONDS);
                            click_lat = Location.convert(newLatitude, Location.FORMAT_SECONDS);
                        } else {
                            click_long = newLongitude + "";
                            click_lat = newLatitude + "";
                        }
                        // The marker gets no title, unlike the name-based branches.
                        mGoogleMap.addMarker(new MarkerOptions().position(destinationLatLng).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
                        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(destinationLatLng));
                        Geocoder geocoder = new Geocoder(FindAddressActivity.this, Locale.getDefault());
                        List<Address> listAddress = null;
                        try {
                            // Reads the same extras again for reverse geocoding; a missing extra
                            // gives 0.0.
                            listAddress = geocoder.getFromLocation(data.getExtras().getDouble(FIELD_LAT), data.getExtras().getDouble("longi"), 1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // If reverse geocoding fails or finds nothing, the address text and
                        // click_address keep their previous content.
                        if (listAddress != null && listAddress.size() > 0) {
                            click_address = listAddress.get(0).getAddressLine(0);
                            tv_click_address.setText(listAddress.get(0).getAddressLine(0));
                        }


                    }


                }


                break;

            // Same handling as choice 1 of SEARCH_ADD, but with no choice extra to check.
            case SEARCH_DIRECT:
                if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {

                    String address = data.getExtras().getString(FIELD_ADDRESS);
                    // Only a null name is rejected here; an empty name goes on to the geocoder.
                    if (address != null && (address != null || !address.equals(""))) {

                        List<Address> addressList = null;
                        try {
                            addressList = new Geocoder(FindAddressActivity.this).getFromLocationName(address, 1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if (addressList != null && addressList.size() > 0) {

                            Address myaddress = addressList.get(0);

                            if (cor_format == 1) {
                                click_long = Location.convert(myaddress.getLongitude(), Location.FORMAT_DEGREES);
                                click_lat = Location.convert(myaddress.getLatitude(), Location.FORMAT_DEGREES);
                            } else if (cor_format == 2) {
                                click_long = Location.convert(myaddress.getLongitude(), Location.FORMAT_MINUTES);
                                click_lat = Location.convert(myaddress.getLatitude(), Location.FORMAT_MINUTES);
                            } else if (cor_format == 3) {
                                click_long = Location.convert(myaddress.getLongitude(), Location.FORMAT_SECONDS);
                                click_lat = Location.convert(myaddress.getLatitude(), Location.FORMAT_SECONDS);
                            } else {
                                click_long = myaddress.getLongitude() + "";
                                click_lat = myaddress.getLatitude() + "";
                            }

                            click_address = addressList.get(0).getAddressLine(0);
                            newLatitude = myaddress.getLatitude();
                            newLongitude = myaddress.getLongitude();

                            Utill.last_long = click_long;
                            Utill.lastlat = click_lat;
                            Utill.lastadd = click_address;

                            if (add_set == 1) {
                                tv_click_address.setText("Lat :- " + myaddress.getLatitude() + "  Longi :- " + myaddress.getLongitude());
                            } else if (add_set == 2){
                                tv_click_address.setText(addressList.get(0).getAddressLine(0));
                            } else if (add_set == 3){
                                tv_click_address.setText(addressList.get(0).getAddressLine(0));
                            }


                            Log.e("lat", "" + myaddress.getLatitude());
                            Log.e("longi", "" + myaddress.getLongitude());
                            LatLng destinationLatLng = new LatLng(myaddress.getLatitude(), myaddress.getLongitude());
                            // Needs the map from onMapReady, like the SEARCH_ADD branches.
                            mGoogleMap.addMarker(new MarkerOptions().position(destinationLatLng).title(address).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
                            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(destinationLatLng));
                            if (location_list != null) {
                                // Repeated searches add duplicates.
                                location_list.add(address);
                            }
                            // Saves the updated history so onCreate can reload it next time.
                            set_Addaress_To_PrefList(FindAddressActivity.this, "location_list", location_list);

                        }


                    }

                }
                // Other request codes pass through with only the superclass handling.
                break;

        }

    }

    /**
     * Stores the list in the "location_list" preferences file: the count under key+"location_size"
     * and each entry under key+index. For key "location_list" and two entries, that gives
     * "location_listlocation_size" = 2, "location_list0" and "location_list1". Keys past a smaller
     * new count are not removed; the reader ignores them because the count limits reads.
     */
    public static void set_Addaress_To_PrefList(Context c, String key, List<String> address_list) {
        SharedPreferences prefsm = c.getSharedPreferences("location_list", MODE_PRIVATE);
        SharedPreferences.Editor edite = prefsm.edit();
        edite.putInt(key + "location_size", address_list.size());
        // commit writes synchronously, so the count is on disk before any entry is written.
        edite.commit();
        for (int i = 0; i < address_list.size(); i++) {
            SharedPreferences prefs = c.getSharedPreferences("location_list", MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString(key + i, address_list.get(i));
            edit.commit();
        }
    }

    /**
     * Mirror of set_Addaress_To_PrefList: reads the count, 0 when absent, then each indexed entry,
     * using "" for a missing one. It returns a new ArrayList that the caller may append to.
     */
    public static List<String> get_Address_To_Pref_List(Context c, String key) {
        SharedPreferences prefm = c.getSharedPreferences("location_list", MODE_PRIVATE);
        int size = prefm.getInt(key + "location_size", 0);
        List<String> address_list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            SharedPreferences prefs = c.getSharedPreferences("location_list", MODE_PRIVATE);
            address_list.add(prefs.getString(key + i, ""));
        }
        return address_list;
    }

    /**
     * Takes a View so it can serve as a click handler; it behaves like the system back button.
     */
    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Clearing the point here means the next opening of this screen starts without a restored
        // point.
        Utill.lastadd = null;
        Utill.lastlat = null;
        Utill.last_long = null;
        // If the ad has not finished loading, the activity closes at once; otherwise it closes
        // only when the ad is dismissed.
        if (interstitialAd.isLoaded()) {
            // AppOpenManager.needToShow is true while the interstitial is showing and is set back
            // to false when it closes.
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
            finish();
        }
    }

    /**
     * Loading is asynchronous, with a request built by ConsentSDK.getAdRequest; the ad unit id
     * comes from a static field of SplashActivity.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(SplashActivity.fullscreen_FindAddress);
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }
}
