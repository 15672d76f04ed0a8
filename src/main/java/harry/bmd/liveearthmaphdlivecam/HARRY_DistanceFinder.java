/*
 * Runs a full-screen map screen that measures distances three ways: tapping pins joined by
 * straight segments (continuousMode), dragging a pencil marker that leaves a red trail
 * (discreteMode), and tracing with a finger on an overlay (fingerMode). onCreate sets up the
 * views, the shared lists and the location request objects; onMapReady then restores the map type
 * and units from the settings database and wires every map and button listener. Each gesture adds
 * meters to pinPathDistance or totalDistance and records cumulative snapshots in pinPoints or
 * pathSegments, which revert() uses to step back and option() clears. setTextField renders the
 * current total in the unit chosen by unitsMode.
 */
package harry.bmd.liveearthmaphdlivecam;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Most measurement state lives in static fields, so it belongs to the class rather than to one
 * instance; onCreate reassigns the lists and counters each time the activity is created, and the
 * static setTextField reads activity, text_distance_info and unitsMode from these fields. The lint
 * suppression applies to the whole class; each setMyLocationEnabled call here runs only after the
 * fine-location permission is seen as granted.
 */
@SuppressLint("MissingPermission")
public class HARRY_DistanceFinder extends AppCompatActivity implements
        OnMapReadyCallback {

	private static final String DIALOG_ERROR = "dialog_error";
	/**
	 * Request code passed with the fine-location request in requestPermissions;
	 * onRequestPermissionsResult acts only on results carrying this code.
	 */
	public static final int LOCATION_PERMISSION_REQUEST_CODE = 5464;
	private static final int REQUEST_RESOLVE_ERROR = 1001;
	private static final String STATE_RESOLVING_ERROR = "resolving_error";
	static ImageView continuousPathButton;
	public static int cur;
	/**
	 * Set in onMapReady; null until the map fragment delivers a map, which onResume and
	 * onRequestPermissionsResult check before asking for the map again.
	 */
	static GoogleMap googleMap;
	static LocationManager locationManager;
	static Activity activity;
	static String prefKey;
	static TextView text_distance_info;
	/**
	 * Default shared preferences; holds the consent flag under prefKey and the rated flag under
	 * ratedKey.
	 */
	static SharedPreferences prefs;
	/**
	 * Each holds the last value passed to setTextField converted to one unit, rounded half-up to
	 * two decimals; only the one matching unitsMode is shown.
	 */
	static BigDecimal distanceMeters, distanceBaseMeters, distanceKilometers, distanceMiles, distanceFeet, distanceNauticalMiles, distanceYards;
	/**
	 * Tapped pins in order, each with the cumulative pin-path meters up to it; revert() reads the
	 * second-to-last entry to restore the total.
	 */
	static List<LatLngAndDistance> pinPoints;
	/**
	 * One entry per finished pencil drag or finger stroke, holding the stroke's points and
	 * totalDistance at the moment it ended.
	 */
	static List<ArrayListLatLngAndDistance> pathSegments;
	static ImageView discretePathButton, fingerPathButton;
	/**
	 * Meters accumulated by pencil drags and finger strokes together; zeroed by onCreate and
	 * option(), and rewound to a stored snapshot by revert().
	 */
	static float totalDistance;
	/**
	 * Meters along the tapped pins in continuousMode, summed one segment at a time.
	 */
	static float pinPathDistance;
	/**
	 * Receives the same stroke point lists as pathSegments; option() clears it.
	 */
	static List<ArrayList<LatLng>> allPaths;
	static String ratedKey = "ratedkey";
	static int screenHeightDp;
	/**
	 * Display unit for setTextField: 0 meters, 1 kilometers, 2 miles, 3 feet, 4 nautical miles, 5
	 * yards; loaded from the settings row's units_mode in onMapReady.
	 */
	static int unitsMode;
	static String updateMessage;
	static boolean consentGiven;
	static boolean adFree;
	/**
	 * Exactly one of the three mode flags is true at a time: onCreate starts in continuousMode,
	 * and each mode button sets one flag and clears the other two.
	 */
	static boolean continuousMode;
	static boolean fingerMode;
	/**
	 * While true in fingerMode, mapWrapper is visible and its touch listener turns finger moves
	 * into a drawn path; when false the wrapper is hidden.
	 */
	static boolean mapLocked;
	static boolean discreteMode;
	static Point oldPoint;
	static ImageView lockMapButton;
	/**
	 * Built from locationRequest by buildLocationSettingsRequest and sent to the settings client
	 * by checkLocationSettings.
	 */
	private LocationSettingsRequest mLocationSettingsRequest;
	/**
	 * Scratch Location reused by the finger and drag listeners for the latest point.
	 */
	Location lastLocation;
	LocationRequest locationRequest;
	HARRY_SettingsDB settingsDb;
	HARRY_SavedItemsDB savedItemsDb;
	CameraPosition cameraPosition;
	LinearLayout mapWrapper, lockMapLayout;
	RelativeLayout distanceInfoContainer;
	/**
	 * Length of the latest tapped segment in continuousMode.
	 */
	float segmentDistance;
	/**
	 * Polyline options for finger strokes, tapped pins and pencil drags; each is rebuilt when its
	 * gesture starts and re-added to the map as points arrive.
	 */
	PolylineOptions freehandPolyline, pinPolyline, dragPolyline;
	/**
	 * Most recently added marker; in discreteMode it is the pencil, which the next map tap removes
	 * if its title matches the pen string.
	 */
	public Marker mMarker;
	/**
	 * Where the pencil marker sits: set by a discreteMode tap and moved to the drop point at each
	 * drag end, so the next drag resumes from there.
	 */
	public LatLng mapClickedPosition;
	String distancePlaceholder;
	boolean paused;
	boolean pendingResume;
	LinearLayout unparkButton;
	LinearLayout noGpsView;
	int savedUnitsMode;
	/**
	 * Becomes true once a gesture has produced distance; linNote shows a prompt while it is false,
	 * and option() resets it.
	 */
	boolean hasMeasurement;
	/**
	 * Set by RateApp when the server's version number exceeds its minimum; checked in
	 * onBackPressed.
	 */
	boolean updateAvailable;
	InterstitialAd interstitialAd;
	/**
	 * Read from prefs under ratedKey; RateApp runs only while it is false.
	 */
	boolean rated;
	int pendingCount;
	public int accuracyP, accuracyPFeet;
	public double latP, lngP;
	public String providerP, timeP;
	public Location loc;
	private FirebaseAnalytics mFirebaseAnalytics;
	private boolean mResolvingError = false;
	private FusedLocationProviderClient mFusedLocationClient;
	public SettingsClient mSettingsClient;

	/**
	 * Uses a {@link com.google.android.gms.location.LocationSettingsRequest.Builder} to build
	 * a {@link com.google.android.gms.location.LocationSettingsRequest} that is used for checking
	 * if a device has the needed location settings.
	 */
	private void buildLocationSettingsRequest() {
		// Only the high-accuracy request from createLocationRequest is added, so
		// createLocationRequest must run first, as it does in onCreate.
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
		builder.addLocationRequest(locationRequest);
		mLocationSettingsRequest = builder.build();
	}

	/**
	 * Sets up a high-accuracy location request, used for checking the device's location settings.
	 */
	private void createLocationRequest() {
		// In this class the request is only read by buildLocationSettingsRequest, which wraps it
		// for the settings check.
		locationRequest = new LocationRequest();
		// Sets the desired interval for active location updates. This interval is
		// inexact. You may not receive updates at all if no location sources are available, or
		// you may receive them slower than requested. You may also receive updates faster than
		// requested if other applications are requesting location at a faster interval.
		locationRequest.setInterval(2);
		// Sets the fastest rate for active location updates. This interval is exact, and your
		// application will never receive updates faster than this value.
		locationRequest.setFastestInterval(0);
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	}

	/**
	 * Converts a distance in meters into all six units and writes the one selected by unitsMode
	 * into text_distance_info, followed by the localized unit string. It needs activity and
	 * text_distance_info to be set, which onCreate does. For example, 2500 m with unitsMode 1
	 * gives 2500/1000 = 2.50 and shows 2.5 km; with unitsMode 3 it gives 8202.10 and shows 8,202.1
	 * ft. A unitsMode outside 0 to 5 leaves the text as it was.
	 */
	public static void setTextField(float meters) {
		// distance
		distanceMeters = new BigDecimal(meters);
		// Dividing by one only sets the scale to two decimals with half-up rounding; for example,
		// 12.346 becomes 12.35.
		distanceBaseMeters = distanceMeters.divide(new BigDecimal(1), 2, BigDecimal.ROUND_HALF_UP);
		distanceKilometers = distanceMeters.divide(new BigDecimal(1000), 2, BigDecimal.ROUND_HALF_UP);
		// One mile is 1609.344 m, so 2500 m gives 1.5534, which is kept as 1.55.
		distanceMiles = distanceMeters.divide(new BigDecimal(1609.344), 2, BigDecimal.ROUND_HALF_UP);
		distanceFeet = distanceMeters.divide(new BigDecimal(0.3048), 2, BigDecimal.ROUND_HALF_UP);
		distanceNauticalMiles = distanceMeters.divide(new BigDecimal(1852), 2, BigDecimal.ROUND_HALF_UP);
		distanceYards = distanceMeters.divide(new BigDecimal(0.914399998610112), 2, BigDecimal.ROUND_HALF_UP);
		// Locale.US keeps the grouping comma and decimal dot the same on every device, and the
		// fraction is capped at two digits; only the unit suffix comes from localized resources.
		NumberFormat formatter = NumberFormat.getInstance(Locale.US);
		formatter.setMaximumFractionDigits(2);

		// set the distance
		Resources resources = activity.getResources();
		if (unitsMode == 0) {
			// Above one million units the value is formatted from longValue, which drops the
			// fraction, since a float no longer holds two decimals reliably at that size; for
			// example, 1,234,567.89 km shows as 1,234,567 km.
			if (distanceBaseMeters.intValue() > 1000000) {
				text_distance_info.setText(formatter.format(distanceBaseMeters.longValue()) + resources.getString(R.string.m));
			} else {
				text_distance_info.setText(formatter.format(distanceBaseMeters.floatValue()) + resources.getString(R.string.m));
			}
		} else if (unitsMode == 1) {
			if (distanceKilometers.intValue() > 1000000) {
				text_distance_info.setText(formatter.format(distanceKilometers.longValue()) + resources.getString(R.string.km));
			} else {
				text_distance_info.setText(formatter.format(distanceKilometers.floatValue()) + resources.getString(R.string.km));
			}
		} else if (unitsMode == 2) {
			if (distanceMiles.intValue() > 1000000) {
				text_distance_info.setText(formatter.format(distanceMiles.longValue()) + resources.getString(R.string.mi));
			} else {
				text_distance_info.setText(formatter.format(distanceMiles.floatValue()) + resources.getString(R.string.mi));
			}
		} else if (unitsMode == 3) {
			if (distanceFeet.intValue() > 1000000) {
				text_distance_info.setText(formatter.format(distanceFeet.longValue()) + resources.getString(R.string.ft));
			} else {
				text_distance_info.setText(formatter.format(distanceFeet.floatValue()) + resources.getString(R.string.ft));
			}
		} else if (unitsMode == 4) {
			if (distanceNauticalMiles.intValue() > 1000000) {
				text_distance_info.setText(formatter.format(distanceNauticalMiles.longValue()) + resources.getString(R.string.nm));
			} else {
				text_distance_info.setText(formatter.format(distanceNauticalMiles.floatValue()) + resources.getString(R.string.nm));
			}
		} else if (unitsMode == 5) {
			if (distanceYards.intValue() > 1000000) {
				text_distance_info.setText(formatter.format(distanceYards.longValue()) + resources.getString(R.string.yd));
			} else {
				text_distance_info.setText(formatter.format(distanceYards.floatValue()) + resources.getString(R.string.yd));
			}
		}
	}

	/**
	 * Checks whether the device's location settings are adequate, asking the user to
	 * resolve them when that is possible.
	 */
	public void checkLocationSettings() {
		// Asks the settings client whether the device meets mLocationSettingsRequest, so
		// buildLocationSettingsRequest must have run first. Success needs no action. On failure,
		// the status is read from the exception: RESOLUTION_REQUIRED launches the system dialog
		// with request code 5115, whose result reaches onActivityResult;
		// SETTINGS_CHANGE_UNAVAILABLE shows a long toast; any other status is ignored. A failed
		// launch of the dialog is swallowed.
		mSettingsClient.checkLocationSettings(mLocationSettingsRequest).addOnSuccessListener(HARRY_DistanceFinder.this, new OnSuccessListener<LocationSettingsResponse>() {
			@Override
			public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
				// All location settings are satisfied.
			}
		}).addOnFailureListener(HARRY_DistanceFinder.this, new OnFailureListener() {
			@Override
			public void onFailure(@NonNull Exception exception) {
				int statusCode = ((ApiException) exception).getStatusCode();
				switch (statusCode) {
					case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
						// Location settings are not satisfied, but this can be fixed
						// by showing the user a dialog.
						try {
							ResolvableApiException rae = (ResolvableApiException) exception;
							rae.startResolutionForResult(HARRY_DistanceFinder.this, 5115);
						} catch (IntentSender.SendIntentException sie) {
						}
						break;
					case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
						String errorMessage = getResources().getString(R.string.location_settings_inadequate);
						Toast.makeText(HARRY_DistanceFinder.this, errorMessage, Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * True only when ACCESS_FINE_LOCATION is granted; coarse location alone returns false.
	 */
	public boolean checkPermissions() {
		int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
		return permissionState == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * With an interstitial loaded, the ad is shown first and the decision about leaving moves into
	 * onAdClosed, where finish() takes the place of super.onBackPressed();
	 * AppOpenManager.needToShow is true only while that ad is up. Without a loaded ad, the same
	 * checks run in the same order: not the task root, then a pending back-stack entry, then the
	 * update, consent, ad-free and rated combination, and otherwise the default back behavior.
	 */
	@Override
	public void onBackPressed() {
		if(interstitialAd.isLoaded()) {
			AppOpenManager.needToShow = true;
			// The listener is set just before show(), so onAdClosed reacts to this particular
			// showing.
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					AppOpenManager.needToShow = false;
					if (isTaskRoot() == false) {
						finish();
					} else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
						finish();
					} else if (updateAvailable && consentGiven && !adFree && !rated) {

					} else {

						finish();
					}
				}
			});
			interstitialAd.show();
		} else if (isTaskRoot() == false) {
            super.onBackPressed();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else if (updateAvailable && consentGiven && !adFree && !rated) {

        } else {

            super.onBackPressed();
        }
    }

	/**
	 * Order matters: setContentView must come before changeOptionButton and changeRevertButton,
	 * which look up views, and createLocationRequest must precede buildLocationSettingsRequest.
	 * The map arrives later through getMapAsync, so everything that needs googleMap is set up in
	 * onMapReady.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.harry_activity_distancefinder);
		loadInterstitial();
		changeOptionButton(R.drawable.btn_reset);
		changeRevertButton(R.drawable.btn_revert);
		// Stored statically so the static setTextField can reach resources, and so listeners can
		// use it as a toast context.
		activity = this;
		hasMeasurement = false;
		prefKey = "key";
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		consentGiven = prefs.getBoolean(prefKey, false);
		Configuration config = getResources().getConfiguration();
		int screenWidthDp = config.screenWidthDp;
		screenHeightDp = config.screenHeightDp;
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		rated = prefs.getBoolean(ratedKey, false);
		// The version check runs only for users who have not rated; its result only sets
		// updateAvailable and updateMessage for onBackPressed.
		if (!rated) {
			// A minVersion of 7 means a server version of 8 or more marks an update as available.
			new RateApp("7.0", 7).execute();
		}

		View barShadow = findViewById(R.id.bar_shadow);
		// The bar shadow is shown below API 21, and on API 22 only when consent has not been
		// given.
		if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) || ((!consentGiven && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1))) {
			barShadow.setVisibility(View.VISIBLE);
		}

		// The lists are static, so they are replaced with empty ones on every creation rather than
		// keeping pins and strokes from an earlier instance.
		pinPoints = new ArrayList<>();
		allPaths = new ArrayList<>();
		pathSegments = new ArrayList<>();
		SupportMapFragment mapFragment =
				(SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		// onMapReady is called with the map once it is ready; until then the static googleMap may
		// be null or still refer to an earlier map.
		mapFragment.getMapAsync(this);
		continuousMode = true;
		fingerMode = false;
		discreteMode = false;
		pinPathDistance = 0;
		totalDistance = 0;

		distanceInfoContainer = findViewById(R.id.distance_info_container);
		text_distance_info = findViewById(R.id.text_distance_info);
		// Hidden until the first gesture produces a distance to show.
		text_distance_info.setVisibility(View.INVISIBLE);
		int scrnWidth = getResources().getDisplayMetrics().widthPixels;
		int scrnHeight = getResources().getDisplayMetrics().heightPixels;
		// Size and top margin are scaled from a 1080 by 1920 design. On a 720 by 1280 screen this
		// gives 720*492/1080 = 328 px wide, 720*140/1080 = 93 px high and a top margin of
		// 1280*40/1920 = 26 px, with integer division truncating each value.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((scrnWidth * 492) / 1080, (scrnWidth * 140) / 1080);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.setMargins(0, (scrnHeight * 40) / 1920, 0, 0);
		text_distance_info.setLayoutParams(layoutParams);

		mapWrapper = findViewById(R.id.map_wrapper);
		lockMapLayout = findViewById(R.id.lock_map);
		distancePlaceholder = "...";
		savedItemsDb = new HARRY_SavedItemsDB(this);
		savedItemsDb.open();
		settingsDb = new HARRY_SettingsDB(this);
		settingsDb.open();
		// Ensures the settings table has at least one row: when none exists, a row of three zeros
		// is added; otherwise the fetched cursor is only closed.
		Cursor lastRow = settingsDb.fetchLastRow();
		if (lastRow == null) {
			settingsDb.addSettings(0, 0, 0);
		} else {
			lastRow.close();
		}
		// Build the location client, the LocationRequest and the LocationSettingsRequest objects.
		mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
		mSettingsClient = LocationServices.getSettingsClient(this);
		createLocationRequest();
		buildLocationSettingsRequest();
	}

	/**
	 * Receives the map, restores the saved map type and units, and installs every gesture and
	 * button listener, so no measurement works until this has run. With fine location granted, the
	 * my-location layer is enabled; otherwise the noGpsView overlay is shown, and tapping it
	 * requests the permission.
	 */
	@Override
	public void onMapReady(GoogleMap map) {
		noGpsView = findViewById(R.id.lin_no_gps);
		googleMap = map;

		if (googleMap != null) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
					== PackageManager.PERMISSION_GRANTED) {
				// Access to the location has been granted to the app.
				googleMap.setMyLocationEnabled(true);
			} else {
				noGpsView.setVisibility(View.VISIBLE);
			}
			googleMap.getUiSettings().setZoomControlsEnabled(true);
			googleMap.getUiSettings().setMapToolbarEnabled(false);
		}

		noGpsView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestPermissions();
			}
		});

		// Opened before reading because onPause closes it.
		if (settingsDb == null) {
			settingsDb = new HARRY_SettingsDB(this);
		}
		settingsDb.open();
		// When no row exists, one is added but not read back, so the map type and unitsMode keep
		// their current values on this call.
		Cursor c = settingsDb.fetchLastRow();
		if (c == null) {
			settingsDb.addSettings(0, 0, 0);
		}
		if (c != null) {
			int mapMode = c.getInt(c.getColumnIndexOrThrow("map_mode"));
			savedUnitsMode = c.getInt(c.getColumnIndexOrThrow("units_mode"));
			c.close();
			unitsMode = savedUnitsMode;
			// map_mode 0 is normal, 1 satellite and 2 terrain; any other value falls through to
			// hybrid.
			if (mapMode == 0) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			} else if (mapMode == 1) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			} else if (mapMode == 2) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
			} else {
				googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			}
		}

		unparkButton = findViewById(R.id.lin_unpark);
		continuousPathButton = findViewById(R.id.img_continuous_path);
		discretePathButton = findViewById(R.id.img_discrete_path);
		fingerPathButton = findViewById(R.id.img_finger_path);
		lockMapButton = findViewById(R.id.img_lock_map);
		// discretePathButton is the one whose click selects continuousMode, so it gets the
		// selected background while neither of the other modes is active.
		if (!discreteMode && !fingerMode) {
			discretePathButton.setBackgroundResource(R.drawable.overlay_yellow_background);
		}

		// This button selects discreteMode, the draggable-pencil mode, and hides the finger
		// overlay and its lock control.
		continuousPathButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fingerPathButton.setBackgroundResource(R.drawable.overlay_button_custom_yellow_background);
				continuousPathButton.setBackgroundResource(R.drawable.overlay_yellow_background);
				discretePathButton.setBackgroundResource(R.drawable.overlay_button_custom_yellow_background);
				continuousMode = false;
				discreteMode = true;
				fingerMode = false;
				mapWrapper.setVisibility(View.GONE);
				lockMapLayout.setVisibility(View.GONE);
				unparkButton.performClick();
			}
		});

		// This button selects continuousMode, where taps place pins, and hides the finger overlay
		// and its lock control.
		discretePathButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fingerPathButton.setBackgroundResource(R.drawable.overlay_button_custom_yellow_background);
				continuousPathButton.setBackgroundResource(R.drawable.overlay_button_custom_yellow_background);
				discretePathButton.setBackgroundResource(R.drawable.overlay_yellow_background);
				continuousMode = true;
				discreteMode = false;
				fingerMode = false;
				mapWrapper.setVisibility(View.GONE);
				lockMapLayout.setVisibility(View.GONE);
				unparkButton.performClick();
			}
		});

		// Selects fingerMode and shows the overlay already locked, so touches on the overlay are
		// captured as strokes right away.
		fingerPathButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fingerPathButton.setBackgroundResource(R.drawable.overlay_yellow_background);
				continuousPathButton.setBackgroundResource(R.drawable.overlay_button_custom_yellow_background);
				discretePathButton.setBackgroundResource(R.drawable.overlay_button_custom_yellow_background);
				fingerMode = true;
				continuousMode = false;
				discreteMode = false;
				mapWrapper.setVisibility(View.VISIBLE);
				lockMapLayout.setVisibility(View.VISIBLE);
				mapLocked = true;
				unparkButton.performClick();
				lockMapButton.setBackgroundResource(R.drawable.overlay_ring_yellow);
			}
		});

		// Toggles drawing on and off: unlocking hides mapWrapper, so its stroke listener stops
		// receiving touches, and locking shows it again with the locked icon.
		lockMapLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mapLocked) {
					lockMapButton.setBackgroundResource(R.drawable.overlay_ring);
					lockMapButton.setImageResource(R.drawable.unlocked);
					mapLocked = false;
					mapWrapper.setVisibility(View.GONE);
				} else {
					lockMapButton.setBackgroundResource(R.drawable.overlay_ring_yellow);
					lockMapButton.setImageResource(R.drawable.locked);
					mapLocked = true;
					mapWrapper.setVisibility(View.VISIBLE);
				}
			}
		});

		// Turns finger motion on the overlay into a geodesic red line, converting each screen
		// point to a LatLng through the map's current projection. Strokes add to the shared
		// totalDistance, so finger and pencil measurements sum together, while the local distance
		// counter restarts with each stroke.
		mapWrapper.setOnTouchListener(new View.OnTouchListener() {
			float distance = 0;
			private Location oldLoc;
			ArrayList<LatLng> path;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A down event starts a fresh polyline and point list and shows the distance text;
				// returning true claims the gesture, so the later move and up events arrive here.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					freehandPolyline = new PolylineOptions().geodesic(true).width(5).color(Color.RED);
					LatLng fingerLoc = googleMap.getProjection().fromScreenLocation(new Point((int) event.getX(), (int) event.getY()));
					freehandPolyline.add(fingerLoc);
					googleMap.addPolyline(freehandPolyline);
					path = new ArrayList<>();
					path.add(fingerLoc);
					distance = 0;
					text_distance_info.setVisibility(View.VISIBLE);
					return true;
				} else {
					// Each move re-adds freehandPolyline, drawing a new line with all points so
					// far over the earlier ones. Distance is counted from the previous move, so
					// the first move of a stroke only sets oldLoc, and the gap from the down point
					// is not measured.
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						LatLng fingerLoc = googleMap.getProjection().fromScreenLocation(new Point((int) event.getX(), (int) event.getY()));
						freehandPolyline.add(fingerLoc);
						googleMap.addPolyline(freehandPolyline);
						lastLocation = new Location("l");
						lastLocation.setLatitude(fingerLoc.latitude);
						lastLocation.setLongitude(fingerLoc.longitude);
						if (oldLoc != null) {
							totalDistance += lastLocation.distanceTo(oldLoc);
							distance += lastLocation.distanceTo(oldLoc);
						}
						path.add(fingerLoc);

						setOldLocation(lastLocation);
						setTextField(totalDistance);
						hasMeasurement = true;
						return true;
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						oldLoc = null;
						LatLng fingerLoc = googleMap.getProjection().fromScreenLocation(new Point((int) event.getX(), (int) event.getY()));
						allPaths.add(path);
						pathSegments.add(new ArrayListLatLngAndDistance(path, totalDistance));
						return true;
					}
					return false;
				}
			}

			public void setOldLocation(Location oldLoc) {
				this.oldLoc = oldLoc;
			}

			public void setOldPoint(Point oldPoint) {
				HARRY_DistanceFinder.oldPoint = oldPoint;
			}
		});

		googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
			@Override
			public boolean onMyLocationButtonClick() {
				checkLocationSettings();
				return false;
			}
		});

		// What a tap does depends on the mode: continuousMode drops a pin and measures from the
		// previous pin, discreteMode moves the pencil marker, and fingerMode ignores taps.
		googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng point) {
				if (continuousMode) {
					pinPolyline = new PolylineOptions().width(5).color(Color.parseColor("#800000FF")).geodesic(true);
					// From the second pin on, the segment from the last pin is added, and the new
					// line gets two points, the last pin and the tap, so each tap draws one
					// segment. For example, pins A, then B 300 m from A, then C 200 m from B store
					// 0, 300 and 500.
					if (pinPoints.size() > 0) {
						Location lastPinLoc = new Location("lasLoc");
						double latitude = pinPoints.get(pinPoints.size() - 1).position.latitude;
						double longitude = pinPoints.get(pinPoints.size() - 1).position.longitude;
						lastPinLoc.setLatitude(latitude);
						lastPinLoc.setLongitude(longitude);
						Location currentLoc = new Location("currentLoc");
						currentLoc.setLatitude(point.latitude);
						currentLoc.setLongitude(point.longitude);
						segmentDistance = currentLoc.distanceTo(lastPinLoc);
						pinPathDistance += segmentDistance;
						pinPolyline.add(new LatLng(latitude, longitude));
						text_distance_info.setVisibility(View.VISIBLE);
					}

					// The pin bitmap is decoded and scaled to the map_pin dimension on every tap.
					int height = getResources().getDimensionPixelSize(R.dimen.map_pin);
					int width = height;
					Bitmap pinImage = BitmapFactory.decodeResource(getResources(), R.drawable.map_pin);
					Bitmap smallPinImage = Bitmap.createScaledBitmap(pinImage, width, height, false);
					mMarker = googleMap.addMarker(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromBitmap(smallPinImage)).
							title(getResources().getString(R.string.pin)).draggable(false));
					pinPoints.add(new LatLngAndDistance(point, pinPathDistance));
					pinPolyline.add(point);
					googleMap.addPolyline(pinPolyline);
					setTextField(pinPathDistance);
					// hasMeasurement stays false after the first pin, whose total is zero.
					if (pinPathDistance > 0) {
						hasMeasurement = true;
					}
				} else if (discreteMode) {
					// Only a marker titled with the pen string is removed, so pins left from
					// continuousMode stay on the map.
					if (mMarker != null) {
						if (mMarker.getTitle().equalsIgnoreCase(getResources().getString(R.string.pen))) {
							mMarker.remove();
						}
					}
					mMarker = googleMap.addMarker(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.drawable.pencil4)).
							title(getResources().getString(R.string.pen)).draggable(true));
					// Remembered so onMarkerDragStart can put the pencil back here when a drag
					// begins.
					mapClickedPosition = point;
				}
			}
		});

		// In continuousMode with more than two pins, clicking a pin adds a segment from the last
		// pin to it and records it as a new pin entry with the updated total. Returning false
		// keeps the map's default marker-click handling.
		googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				marker.hideInfoWindow();
				if (continuousMode && pinPoints.size() > 2) {
					Location lastPinLoc = new Location("lasLoc");
					double latitude = pinPoints.get(pinPoints.size() - 1).position.latitude;
					double longitude = pinPoints.get(pinPoints.size() - 1).position.longitude;
					lastPinLoc.setLatitude(latitude);
					lastPinLoc.setLongitude(longitude);
					// Both latitude and longitude must differ from the last pin's, so a pin
					// sharing either coordinate with it is ignored. The point is appended to the
					// polyline options from the latest tap, so the redrawn line also covers that
					// tap's segment.
					if (latitude != marker.getPosition().latitude && longitude != marker.getPosition().longitude) {
						Location currentLoc = new Location("currentLocPin");
						currentLoc.setLatitude(marker.getPosition().latitude);
						currentLoc.setLongitude(marker.getPosition().longitude);
						float segment = currentLoc.distanceTo(lastPinLoc);
						pinPathDistance += segment;
						// each pin keeps the total distance up to it, which revert restores
						pinPoints.add(new LatLngAndDistance(marker.getPosition(), pinPathDistance));
						pinPolyline.add(marker.getPosition());
						googleMap.addPolyline(pinPolyline);
						setTextField(pinPathDistance);
					}
				}
				return false;
			}
		});

		// Records the pencil marker's trail while it is dragged in discreteMode; totalDistance is
		// shared with finger strokes.
		googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
			float distance = 0;
			private Location oldLoc;
			ArrayList<LatLng> path;

			// dragPolyline is null until a drag has started from a known mapClickedPosition. Each
			// drag step adds the distance from the previous step, so the first step only sets
			// oldLoc.
			@Override
			public void onMarkerDrag(Marker marker) {
				if (marker != null && dragPolyline != null) {
					lastLocation = new Location("l");
					lastLocation.setLatitude(marker.getPosition().latitude);
					lastLocation.setLongitude(marker.getPosition().longitude);
					if (oldLoc != null) {
						totalDistance += lastLocation.distanceTo(oldLoc);
						distance += lastLocation.distanceTo(oldLoc);
						setTextField(totalDistance);
					}
					setOldLocation(lastLocation);
					dragPolyline.add(marker.getPosition());
					path.add(marker.getPosition());
					googleMap.addPolyline(dragPolyline);
				}
			}

			// Saves the trail with the running total for revert(), and makes the drop point the
			// start of the next drag, so successive drags chain into one path.
			@Override
			public void onMarkerDragEnd(Marker marker) {
				mapClickedPosition = marker.getPosition();
				allPaths.add(path);
				pathSegments.add(new ArrayListLatLngAndDistance(path, totalDistance));
				distance = 0;
				oldLoc = null;
				hasMeasurement = true;
			}

			// The marker may already have moved from where it was placed when the drag starts. The
			// camera is scrolled by the pixel gap between the placed position and the marker's
			// current screen spot, the marker is put back on mapClickedPosition, and the new trail
			// and point list start there.
			@Override
			public void onMarkerDragStart(Marker marker) {
				if (mapClickedPosition != null) {
					Projection projection = googleMap.getProjection();
					Point oldPoint = projection.toScreenLocation(mapClickedPosition);
					Point newPoint = projection.toScreenLocation(marker.getPosition());
					googleMap.animateCamera(CameraUpdateFactory.scrollBy(oldPoint.x - newPoint.x, oldPoint.y - newPoint.y));
					marker.setPosition(mapClickedPosition);
					text_distance_info.setVisibility(View.VISIBLE);
					dragPolyline = new PolylineOptions().geodesic(true).add(marker.getPosition()).width(5).color(Color.RED);
					dragPolyline.add(marker.getPosition());
					path = new ArrayList<>();
					path.add(marker.getPosition());
				}
			}

			public void setOldLocation(Location oldLoc) {
				this.oldLoc = oldLoc;
			}
		});

		// Tilt moves in steps of 10 degrees and only while the step stays within 0 to 90: at 5
		// degrees the up arrow does nothing, and at 85 degrees the down arrow does nothing.
		LinearLayout arrowUp = findViewById(R.id.arrow_up);
		arrowUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cameraPosition = googleMap.getCameraPosition();
				float tilt = cameraPosition.tilt;
				if (tilt >= 10) {
					tilt = tilt - 10;
					CameraPosition newCameraPosition = new CameraPosition(cameraPosition.target, cameraPosition.zoom, tilt, cameraPosition.bearing);
					googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(newCameraPosition));
				}
			}
		});

		LinearLayout arrowDown = findViewById(R.id.arrow_down);
		arrowDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cameraPosition = googleMap.getCameraPosition();
				float tilt = cameraPosition.tilt;
				if (tilt <= 80) {
					tilt = tilt + 10;
					CameraPosition newCameraPosition = new CameraPosition(cameraPosition.target, cameraPosition.zoom, tilt, cameraPosition.bearing);
					googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(newCameraPosition));
				}
			}
		});

		LinearLayout linBack = findViewById(R.id.lin_back);
		LinearLayout linNote = findViewById(R.id.lin_note);
		LinearLayout linOther = findViewById(R.id.lin_other);
		LinearLayout linAppImage = findViewById(R.id.lin_app_image);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			unparkButton.setBackgroundResource(R.drawable.button_custom);
			linBack.setBackgroundResource(R.drawable.button_custom);
			linNote.setBackgroundResource(R.drawable.button_custom);
			linOther.setBackgroundResource(R.drawable.button_custom);
			linAppImage.setBackgroundResource(R.drawable.button_custom);
		} else {
			unparkButton.setBackgroundResource(R.drawable.button_custom);
			linBack.setBackgroundResource(R.drawable.button_custom);
			linNote.setBackgroundResource(R.drawable.button_custom);
			linOther.setBackgroundResource(R.drawable.button_custom);
			linAppImage.setBackgroundResource(R.drawable.button_custom);
		}

		unparkButton.setOnClickListener((new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		}));

		linBack.setOnClickListener((new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		}));

		// Shows the measure-first prompt only while no measurement exists.
		linNote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!hasMeasurement) {
					Toast.makeText(activity, R.string.measure_first, Toast.LENGTH_LONG).show();
				}
			}
		});

		// Commits an empty transaction onto the back stack, so getBackStackEntryCount becomes
		// non-zero and onBackPressed takes its back-stack branch.
		linOther.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				ft.addToBackStack(null);
				ft.commit();
			}
		});
	}

	/**
	 * Closes the settings database; onResume and onMapReady reopen it, so the close and the opens
	 * must stay paired.
	 */
	@Override
	public void onPause() {

		super.onPause();
		paused = true;
		if (settingsDb != null) {
			settingsDb.close();
		}
	}

	@Override
	public void onPostResume() {
		super.onPostResume();
		pendingResume = false;
	}

	/**
	 * Callback received when a permissions request has been completed.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
	                                       @NonNull int[] grantResults) {
		// On a grant, the overlay is hidden and either the map is requested again, when none has
		// arrived yet, or its my-location layer is enabled. On a denial, only an analytics event
		// is logged and the overlay stays.
		if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Permission granted.
				noGpsView.setVisibility(View.GONE);
				if (googleMap == null) {
					SupportMapFragment mapFragment =
							(SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
					mapFragment.getMapAsync(HARRY_DistanceFinder.this);
				} else {
					googleMap.setMyLocationEnabled(true);
				}
			} else {
				// Permission denied.
				Bundle bundleForAnalytics = new Bundle();
				bundleForAnalytics.putString(FirebaseAnalytics.Param.ITEM_ID, "Permissions");
				bundleForAnalytics.putString(FirebaseAnalytics.Param.ITEM_NAME, "Permission Rejected");
				bundleForAnalytics.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "perm");
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundleForAnalytics);
			}
		}
	}

	/**
	 * settingsDb.open relies on onCreate having created the database helper, which the lifecycle
	 * runs first.
	 */
	@Override
	public void onResume() {
		super.onResume();
		settingsDb.open();

		if (googleMap == null) {
			SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
			mapFragment.getMapAsync(this);
		}
		// Covers a permission granted outside the in-app prompt, such as from system settings
		// while paused: the overlay is still visible, so it is hidden and the my-location layer is
		// turned on.
		if (googleMap != null && checkPermissions() && noGpsView != null && (noGpsView.getVisibility() == View.VISIBLE)) {
			googleMap.setMyLocationEnabled(true);
			noGpsView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onStart() {

		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the saved-items database opened in onCreate; settingsDb is closed in onPause
		// instead.
		savedItemsDb.close();
	}

	/**
	 * Both button helpers look up views, so onCreate calls them only after setContentView.
	 */
	void changeOptionButton(int id) {
		((ImageView) findViewById(R.id.ivoption)).setImageResource(id);
		findViewById(R.id.ivoption).setVisibility(View.VISIBLE);
	}


	void changeRevertButton(int id) {
		((ImageView) findViewById(R.id.revert)).setImageResource(id);
		findViewById(R.id.revert).setVisibility(View.VISIBLE);
	}

	/**
	 * Resets every measurement: it clears pins and strokes, zeroes both totals, hides the text and
	 * removes all markers and lines from the map, including the pencil marker. It uses googleMap,
	 * which is set in onMapReady.
	 */
	public void option(View v) {
		pinPoints.clear();
		allPaths.clear();
		pathSegments.clear();
		text_distance_info.setText("");
		text_distance_info.setVisibility(View.INVISIBLE);
		pinPathDistance = 0;
		totalDistance = 0;
		googleMap.clear();
		hasMeasurement = false;
	}

	/**
	 * Steps back one action in the active mode, using the cumulative distances stored with each
	 * pin or stroke rather than recomputing lengths. The map is cleared and the remaining items
	 * are redrawn, so lines from other modes disappear too.
	 */
	public void revert(View v) {

		if (continuousMode) {
			if (pinPoints.size() > 1) {
				pinPolyline = new PolylineOptions().width(5).color(Color.parseColor("#800000FF")).geodesic(true);
				googleMap.clear();
				// The second-to-last pin's stored total is the distance once the last pin is gone;
				// with stored totals of 0, 300 and 500, the total becomes 300.
				pinPathDistance = pinPoints.get(pinPoints.size() - 2).distance;
				// The pin icon is rendered from the marker layout: the view is measured without
				// constraints, laid out at its measured size, and copied from its drawing cache
				// into a bitmap before the cache is turned off.
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View marker = inflater.inflate(R.layout.harry_map_marker_layout, null);
				marker.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());
				marker.setDrawingCacheEnabled(true);
				marker.buildDrawingCache(true);
				Bitmap bm = Bitmap.createBitmap(marker.getDrawingCache());
				marker.setDrawingCacheEnabled(false); // clear drawing cache
				// All pins except the last are re-added and joined into one polyline, and the last
				// is then removed from the list.
				for (int i = 0; i < pinPoints.size() - 1; i++) {
					mMarker = googleMap.addMarker(new MarkerOptions().position(pinPoints.get(i).position).icon(BitmapDescriptorFactory.fromBitmap(bm)).
							title(getResources().getString(R.string.pin)).draggable(false));
					pinPolyline.add(pinPoints.get(i).position);
				}
				pinPoints.remove(pinPoints.size() - 1);
				googleMap.addPolyline(pinPolyline);
				// With one pin left there is no segment, so the total is zeroed and the text
				// hidden; setTextField still writes 0 into the hidden view.
				if (pinPoints.size() == 1) {
					pinPathDistance = 0;
					text_distance_info.setVisibility(View.INVISIBLE);
				}
				setTextField(pinPathDistance);
			} else {
				unparkButton.performClick();
			}
		} else if (discreteMode) {
			// discreteMode redraws every stored trail except the last and restores totalDistance
			// from the previous trail's stored total, or zero when only one trail remained; stored
			// totals of 100 and 150 go back to 100.
			if (pathSegments.size() > 0) {
				googleMap.clear();
				for (int i = 0; i < pathSegments.size() - 1; i++) {
					PolylineOptions polyline = new PolylineOptions().geodesic(true).width(5).color(Color.RED);
					polyline.addAll(pathSegments.get(i).path);
					googleMap.addPolyline(polyline);
				}
				if (pathSegments.size() >= 2) {
					totalDistance = pathSegments.get(pathSegments.size() - 2).distance;
				} else {
					totalDistance = 0;
				}
				setTextField(totalDistance);
				pathSegments.remove(pathSegments.size() - 1);
				if (totalDistance == 0.0f) {
					unparkButton.performClick();
				}
			} else {
				unparkButton.performClick();
			}

		} else if (fingerMode) {
			// fingerMode needs at least two stored strokes to step back this way, where
			// discreteMode needs one.
			if (pathSegments.size() > 1) {
				googleMap.clear();
				for (int i = 0; i < pathSegments.size() - 1; i++) {
					PolylineOptions polyline = new PolylineOptions().geodesic(true).width(5).color(Color.RED);
					polyline.addAll(pathSegments.get(i).path);
					googleMap.addPolyline(polyline);
				}
				if (pathSegments.size() >= 2) {
					totalDistance = pathSegments.get(pathSegments.size() - 2).distance;
				} else {
					totalDistance = 0;
				}
				setTextField(totalDistance);
				pathSegments.remove(pathSegments.size() - 1);
				if (totalDistance == 0.0f) {
					unparkButton.performClick();
				}
			} else {
				unparkButton.performClick();
			}
		}

	}

	/**
	 * Routes the back button view through onBackPressed, so the interstitial logic applies to it
	 * as well.
	 */
	public void back(View v) {
		onBackPressed();
	}

	/**
	 * Loading starts in onCreate so the ad may be ready by the time back is pressed; onBackPressed
	 * shows it only when isLoaded() is true.
	 */
	private void loadInterstitial() {

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(SplashActivity.fullscreen_DistanceFinder);
		interstitialAd.loadAd(ConsentSDK.getAdRequest(this));

	}

	/**
	 * The answer arrives in onRequestPermissionsResult under LOCATION_PERMISSION_REQUEST_CODE.
	 */
	public void requestPermissions() {
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
				LOCATION_PERMISSION_REQUEST_CODE);
	}

	/**
	 * Fetches a small JSON document in the background and passes back the main object's vers and
	 * text strings; on the main thread it compares vers with minVersion. Each step after
	 * connecting swallows its own exception, so a malformed reply yields an array holding nulls
	 * rather than a failure, and null is returned only when no input stream is obtained.
	 */
	class RateApp extends AsyncTask<URL, Object, String[]> {

		String version;
		int minVersion;

		public RateApp(String version, int minVersion) {

			this.version = version;
			this.minVersion = minVersion;
		}

		@Override
		public String[] doInBackground(URL... arg0) {

			String data = "";
			// The query carries the device's three-letter ISO language code.
			String urlStr = "http://www.rating-service.example/rate/mdc/a.php?a0=zxsa&lang=" + Locale.getDefault().getISO3Language();
			data += urlStr;
			URL url = null;

			try {
				url = new URL(data);
			} catch (Exception e) {
				e.printStackTrace();
			}

			InputStream urlContent = null;
			try {

				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				urlContent = conn.getInputStream();

			} catch (Exception e) {
				e.printStackTrace();
			}

			if (urlContent == null) {

				return null;
			}

			StringBuilder sb = new StringBuilder();
			BufferedReader bufferReader = null;

			try {
				bufferReader = new BufferedReader(new InputStreamReader(urlContent));
			} catch (Exception e) {

			}
			try {

				String currentLine;
				while ((currentLine = bufferReader.readLine()) != null) {

					sb.append(currentLine);
					sb.append("\n");
				}

			} catch (Exception e) {

			}

			JSONObject jsonObject = null;
			try {

				JSONTokener jsonTokener = new JSONTokener(sb.toString());
				jsonObject = new JSONObject(jsonTokener);

			} catch (Exception e) {

			}

			JSONObject mainObject = null;
			try {

				mainObject = jsonObject.getJSONObject("main");
			} catch (Exception e) {

			}
			String version = null;
			String text = null;
			try {

				version = mainObject.getString("vers");
			} catch (Exception e) {

			}
			try {
				text = mainObject.getString("text");
			} catch (Exception e) {

			}
			return new String[]{version, text};
		}

		/**
		 * Marks an update only when vers parses as an integer above minVersion; for example, vers
		 * 9 with minVersion 7 sets updateAvailable and keeps the trimmed text as updateMessage. A
		 * null entry or a non-numeric value throws inside the try and is ignored.
		 */
		@Override
		public void onPostExecute(String[] result) {

			super.onPostExecute(result);
			if (result != null) {
				try {

					if (result[0].length() > 0 && minVersion < Integer.valueOf(result[0].trim())) {

						updateAvailable = true;
						updateMessage = result[1].toString().trim();
					}
				} catch (Exception e) {

				}

			}

		}
	}

	/**
	 * Follows the same fetch and parse steps as RateApp against another path, returning the main
	 * object's vers and pack strings, or null when no input stream could be opened.
	 */
	class CheckPack extends AsyncTask<URL, Object, String[]> {

		String packVersion;
		int minPackVersion;

		public CheckPack(String packVersion, int minPackVersion) {

			this.packVersion = packVersion;
			this.minPackVersion = minPackVersion;
		}

		@Override
		public String[] doInBackground(URL... arg0) {

			String data = "";
			String urlStr = "http://www.rating-service.example/chk/mdc/mdc.php?a0=zxsa";
			data += urlStr;
			URL url = null;

			try {
				url = new URL(data);
			} catch (Exception e) {
				e.printStackTrace();
			}

			InputStream urlContent = null;
			try {

				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				urlContent = conn.getInputStream();

			} catch (Exception e) {
				e.printStackTrace();
			}

			if (urlContent == null) {

				return null;
			}

			StringBuilder sb = new StringBuilder();
			BufferedReader bufferReader = null;

			try {
				bufferReader = new BufferedReader(new InputStreamReader(urlContent));
			} catch (Exception e) {

			}
			try {

				String currentLine;
				while ((currentLine = bufferReader.readLine()) != null) {

					sb.append(currentLine);
					sb.append("\n");
				}

			} catch (Exception e) {

			}

			JSONObject jsonObject = null;
			try {

				JSONTokener jsonTokener = new JSONTokener(sb.toString());
				jsonObject = new JSONObject(jsonTokener);

			} catch (Exception e) {

			}

			JSONObject mainObject = null;
			try {

				mainObject = jsonObject.getJSONObject("main");
			} catch (Exception e) {

			}
			String version = null;
			String pack = null;
			try {

				version = mainObject.getString("vers");
			} catch (Exception e) {

			}
			try {
				pack = mainObject.getString("pack");
			} catch (Exception e) {

			}
			return new String[]{version, pack};
		}

		@Override
		public void onPostExecute(String[] result) {

			super.onPostExecute(result);
			if (result != null) {
				try {
					if (result[1].length() > 0) {
						Integer.valueOf(result[0].trim());
					}
				} catch (Exception e) {

				}
			}
		}
	}

	class CheckVers extends AsyncTask<URL, Object, String> {

		int minVersion;

		String currentVersion;

		public CheckVers(String version, int minVersion) {

			this.currentVersion = version;
			this.minVersion = minVersion;
		}

		@Override
		public String doInBackground(URL... arg0) {
			return null;
		}

		@Override
		public void onPostExecute(String result) {

			super.onPostExecute(result);
			if (result != null && result.length() > 0) {

				try {

					Integer.valueOf(result.trim());
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * One tapped pin: its position and the cumulative pin-path meters from the first pin to it.
	 */
	static class LatLngAndDistance {

		LatLng position;
		float distance;

		public LatLngAndDistance(LatLng position, float distance) {
			this.position = position;
			this.distance = distance;
		}
	}

	/**
	 * One finished stroke or drag trail: its points and the totalDistance when it ended, which
	 * includes all earlier strokes.
	 */
	static class ArrayListLatLngAndDistance {

		ArrayList<LatLng> path;
		float distance;

		public ArrayListLatLngAndDistance(ArrayList<LatLng> path, float distance) {
			this.path = path;
			this.distance = distance;
		}
	}
}
