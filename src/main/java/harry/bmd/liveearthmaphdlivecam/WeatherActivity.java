/*
 * Shows the current weather at the device's location from OpenWeatherMap, with a switch between
 * metric and imperial units, and runs a rating prompt and an interstitial ad before the screen
 * closes. onCreate binds the views, starts loading the ad and fetches weather in metric; each flip
 * of the switch fetches again in the other unit. getWeatherByUnit waits for a location from
 * MyLocation, then sends an asynchronous Retrofit request whose callback fills every weather view.
 * A back press goes to RatingLayout, which shows the rating dialog only while nothing is stored
 * under "rate", and then to BackActivity, which shows the ad if it is ready and finishes. The star
 * taps and the rate-now button share state through R_or_Not and RatePriority.
 */
package harry.bmd.liveearthmaphdlivecam;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import harry.bmd.liveearthmaphdlivecam.Weatherlib.CurrentWeather.CurrentWeatherResponse;
import harry.bmd.liveearthmaphdlivecam.Weatherlib.RetrofitClient;
import harry.bmd.liveearthmaphdlivecam.Weatherlib.TimeAndDateConverter;
import harry.bmd.liveearthmaphdlivecam.Weatherlib.WeatherServiceAPI;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Locale;

public class WeatherActivity extends AppCompatActivity {

    /**
     * Created in onCreate but never read here; locations come from MyLocation instead.
     */
    private FusedLocationProviderClient locationProviderClient;
    private Location lastLocation;


    private TextView temp, city, date, temp_des, sunrise, sunset, humidityTV, pressureTV, cloudsTV, windTV;
    private TextView maxTempTV, minTempTV;
    private ImageView temp_icon;
    private Switch unit_switch;
    /**
     * Relative query built for each request; it is overwritten on every fetch.
     */
    private String weather_url;
    /**
     * Units value sent with the request; it starts as "metric", matching the switch being
     * unchecked at start.
     */
    private String switch_unit_status = "metric";
    private Context context;
    /**
     * Visible until the first location arrives, then hidden for good.
     */
    ProgressBar pbar;
    /**
     * Created and loading from onCreate; BackActivity shows it only if loading has finished.
     */
    InterstitialAd interstitialAd;

    /**
     * Assigned only when RatingLayout builds the dialog, so PressClick must not run before that.
     */
    ImageView star1, star2, star3, star4, star5;
    // 1 when the chosen rating is high enough to open the store page
    int RatePriority;
    int emptyStarIcon = R.drawable.empty;
    int filledStarIcon = R.drawable.fill;
    /**
     * 0 until any star is tapped; rate-now refuses to act while it is 0.
     */
    int R_or_Not = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        // Hides the status bar for this window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Starts the ad load early so it may be ready by the time the user leaves.
        loadInterstitial();
        locationProviderClient = LocationServices.getFusedLocationProviderClient(WeatherActivity.this);

        temp = findViewById(R.id.tempTV);
        city = findViewById(R.id.cityTV);
        date = findViewById(R.id.dateTV);
        temp_des = findViewById(R.id.descriptionWeather);
        temp_icon = findViewById(R.id.weatherImage);
        sunrise = findViewById(R.id.sunriseTV);
        sunset = findViewById(R.id.sunsetTV);
        humidityTV = findViewById(R.id.humidityTV);
        pressureTV = findViewById(R.id.pressureTV);
        cloudsTV = findViewById(R.id.cloudsTV);
        windTV = findViewById(R.id.windsTV);
        maxTempTV = findViewById(R.id.tempMaxTV);
        minTempTV = findViewById(R.id.tempMinTV);
        unit_switch = findViewById(R.id.unit_switch);

        pbar=findViewById(R.id.pbar);

        unit_switch.setChecked(false);


        View layup = findViewById(R.id.layup);
        ResizeUtils.SetUILinear(WeatherActivity.this, layup, 1080, 652);
        View laydown = findViewById(R.id.laydown);
        ResizeUtils.SetUILinear(WeatherActivity.this, laydown, 1038, 586);
        View imgpin = findViewById(R.id.iconpin);
        ResizeUtils.SetUILinear(WeatherActivity.this, imgpin, 51, 66);

        // Each change stores the new unit in the field and fetches again, so the views are
        // relabelled only when that response arrives.
        unit_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    switch_unit_status = "imperial";
                    getWeatherByUnit(switch_unit_status);
                } else {
                    switch_unit_status = "metric";
                    getWeatherByUnit(switch_unit_status);
                }
            }
        });


        // First fetch, in metric because the switch was just cleared.
        getWeatherByUnit(switch_unit_status);
    }

    /**
     * Click target from the layout; it goes through onBackPressed, so the rating and ad flow runs
     * here too.
     */
    public void back(View view) {
        onBackPressed();
    }

    /**
     * Sets all five star images at once and marks that a rating was chosen. For example, tapping
     * the third star passes filled, filled, filled, empty, empty with priority 0.
     */
    public void PressClick(int star1Icon, int star2Icon, int star3Icon, int star4Icon, int star5Icon, int ratingPriority) {
        this.R_or_Not = 1;
        this.RatePriority = ratingPriority;
        this.star1.setImageResource(star1Icon);
        this.star2.setImageResource(star2Icon);
        this.star3.setImageResource(star3Icon);
        this.star4.setImageResource(star4Icon);
        this.star5.setImageResource(star5Icon);
    }

    public void RatingLayout() {
        if (ResizeUtils.get_INT(this, "rate", 0) == 0) {
            Dialog xDialog = new Dialog(this);
            // The feature must be requested before setContentView.
            xDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Only the popup layout is visible.
            xDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Back key and outside taps cannot close it; only the two buttons do.
            xDialog.setCancelable(false);
            xDialog.setContentView(R.layout.dialog_rating);
            LinearLayout popupLayout = xDialog.findViewById(R.id.popuplay);
            ImageView notnow = xDialog.findViewById(R.id.notnow);
            ImageView ratenow = xDialog.findViewById(R.id.ratenow);
            final ImageView mygif = xDialog.findViewById(R.id.mygif);
            this.star1 = xDialog.findViewById(R.id.star1);
            this.star2 = xDialog.findViewById(R.id.star2);
            this.star3 = xDialog.findViewById(R.id.star3);
            this.star4 = xDialog.findViewById(R.id.star4);
            this.star5 = xDialog.findViewById(R.id.star5);
            ResizeUtils.SetUILinearVivo(this, popupLayout, 890, 856);
            ResizeUtils.SetUILinear(this, notnow, 445, 116);
            ResizeUtils.SetUILinear(this, ratenow, 445, 116);
            ResizeUtils.SetUILinear(this, this.star1, 85, 82);
            ResizeUtils.SetUILinear(this, this.star2, 85, 82);
            ResizeUtils.SetUILinear(this, this.star3, 85, 82);
            ResizeUtils.SetUILinear(this, this.star4, 85, 82);
            ResizeUtils.SetUILinear(this, this.star5, 85, 82);
            ResizeUtils.SetUILinear(this, xDialog.findViewById(R.id.starlayout), 650, 119);
            Glide.with(this).load(R.drawable.rategif).into(mygif);
            // The Handler is created on the calling thread's looper, so the hide runs on the UI
            // thread 2600 ms after the dialog is built.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mygif.setVisibility(View.GONE);
                }
            }, 2600);

            // Leaves without saving "rate", so the dialog appears again on the next back press.
            notnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    xDialog.dismiss();
                    BackActivity();
                }
            });
            ratenow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A star must have been tapped first; otherwise the dialog stays open and a
                    // toast asks for a rating.
                    if (R_or_Not == 1) {
                        if (RatePriority == 1) {
                            // Stores 1 under "rate" so later back presses skip the dialog and go
                            // straight to BackActivity.
                            ResizeUtils.save_INT(WeatherActivity.this, "rate", 1);
                            BackActivity();
                            try {
                                // A market: link throws when no app handles it; the catch then
                                // opens the same page over http in a browser.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                            } catch (Exception e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                            }
                        } else {
                            // Low ratings close the screen with a thank-you toast and save
                            // nothing, so the dialog will show again next time.
                            BackActivity();
                            Toast.makeText(WeatherActivity.this, "Thank you for your Feedback !", Toast.LENGTH_SHORT).show();
                        }
                        xDialog.dismiss();
                        return;
                    }
                    Toast.makeText(WeatherActivity.this, "Please choose proper rating before rate now", Toast.LENGTH_SHORT).show();
                }
            });
            // Stars one to three pass priority 0 and stars four and five pass 1, so only a four-
            // or five-star choice opens the store.
            this.star1.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    PressClick(filledStarIcon, emptyStarIcon, emptyStarIcon, emptyStarIcon, emptyStarIcon, 0);
                }
            });
            this.star2.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    PressClick(filledStarIcon, filledStarIcon, emptyStarIcon,emptyStarIcon,emptyStarIcon, 0);
                }
            });
            this.star3.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    PressClick(filledStarIcon,filledStarIcon, filledStarIcon,emptyStarIcon,emptyStarIcon, 0);
                }
            });
            this.star4.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    PressClick(filledStarIcon,filledStarIcon, filledStarIcon,filledStarIcon,emptyStarIcon, 1);
                }
            });
            this.star5.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    PressClick(filledStarIcon, filledStarIcon,filledStarIcon,filledStarIcon,filledStarIcon, 1);
                }
            });
            xDialog.show();
            return;
        }
        BackActivity();
    }

    private void BackActivity() {
        // If the ad has not finished loading, the activity finishes at once without waiting.
        if (interstitialAd.isLoaded()) {
            // Raised while the interstitial is on screen and cleared when it closes, just before
            // finish.
            AppOpenManager.needToShow = true;
            // Finishing happens only when the ad is closed, not when it is shown.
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

    @Override
    public void onBackPressed() {
        RatingLayout();
    }

    /**
     * The parameter shadows the field, so the callback labels results with the unit this call was
     * made with, even if the switch changes before the response arrives.
     */
    private void getWeatherByUnit(final String switch_unit_status) {
        try {
            // Any exception here, such as from the location lookup, is caught by the outer catch
            // and only logged.
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false;
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // With the GPS provider off, no request is made and the views and progress bar stay as
            // they are.
            if (gps_enabled){
                MyLocation myLocation = new MyLocation();
                myLocation.getLocation(getApplicationContext(), new MyLocation.LocationResult() {
                    @Override
                    public void gotLocation(Location location) {
                            // A null location is ignored, leaving the progress bar visible.
                            if ((location != null)) {
                                try {
                                    if (pbar.getVisibility() == View.VISIBLE) {
                                        pbar.setVisibility(View.GONE);
                                    }
                                    // A client is obtained for each fetch, pointed at the
                                    // OpenWeatherMap 2.5 base.
                                    WeatherServiceAPI api = RetrofitClient.getClient("https://api.openweathermap.org/data/2.5/").create(WeatherServiceAPI.class);
                                    double latitude = location.getLatitude();
                                    double longitude = location.getLongitude();

                                    // The units value "metric" or "imperial" goes straight into
                                    // the query. %f prints six decimals with a dot in any locale,
                                    // e.g. a latitude of 21.17 becomes "21.170000".
                                    weather_url = String.format(Locale.US, "weather?lat=%f&lon=%f&units=%s&appid=%s", latitude, longitude, switch_unit_status, "YOUR_OPENWEATHERMAP_API_KEY");
                                    // enqueue runs the request off the UI thread; Retrofit on
                                    // Android delivers these callbacks on the main thread, so
                                    // views are set directly.
                                    api.getCurrentWeatherResponse(weather_url).enqueue(new Callback<CurrentWeatherResponse>() {
                                        @Override
                                        public void onResponse(Call<CurrentWeatherResponse> call, Response<CurrentWeatherResponse> response) {
                                            // Unsuccessful responses leave every view as it was;
                                            // failures in onFailure say so in a toast.
                                            if (response.isSuccessful()) {
                                                CurrentWeatherResponse currentWeatherResponse = response.body();
                                                // Builds the icon address from the first weather
                                                // entry's icon code.
                                                String weather_icon_string = "https://openweathermap.org/img/w/" + currentWeatherResponse.getWeather().get(0).getIcon() + ".png";
                                                Glide.with(WeatherActivity.this).load(weather_icon_string).into(temp_icon);
                                                // Rounds to the nearest whole degree, e.g. 28.6
                                                // becomes 29.
                                                int temperature = (int) Math.round(currentWeatherResponse.getMain().getTemp());
                                                String winds = getString(R.string.winds) + "\n" + currentWeatherResponse.getWind().getSpeed();
                                                String suffix = "";
                                                // The unit labels follow the units value the
                                                // request was sent with.
                                                if (switch_unit_status.equals("imperial")) {
                                                    // Imperial shows the Fahrenheit label after the
                                                    // number.
                                                    suffix = temperature + " " + getString(R.string.unit_f);
                                                    temp.setText(suffix);
                                                    suffix = winds + " m/h";
                                                    windTV.setText(suffix);
                                                } else {
                                                    // Metric shows only the number, with no unit label.
                                                    suffix = temperature + "";
                                                    temp.setText(suffix);
                                                    suffix = winds + " m/s";
                                                    windTV.setText(suffix);
                                                }

                                                // Uses the first weather entry, the same one that
                                                // gave the icon.
                                                temp_des.setText(currentWeatherResponse.getWeather().get(0).getDescription());

                                                // Holds the city name plus a trailing comma and
                                                // space, so the country is appended after it.
                                                String city_name = currentWeatherResponse.getName() + ", ";
                                                String country = currentWeatherResponse.getSys().getCountry();
                                                if (city_name.contains("surat")) {
                                                    city_name = "surat, " + country;
                                                    city.setText(city_name);
                                                } else {
                                                    city_name += country;
                                                    city.setText(city_name);
                                                }

                                                String date_string = getString(R.string.today) + " "
                                                        + TimeAndDateConverter.getDate(currentWeatherResponse.getDt().intValue());
                                                date.setText(date_string);

                                                String sunriseTime = TimeAndDateConverter.getTime(currentWeatherResponse
                                                        .getSys().getSunrise().intValue());
                                                sunriseTime = "" + sunriseTime;
                                                sunrise.setText(sunriseTime);

                                                String sunsetTime = TimeAndDateConverter.getTime(currentWeatherResponse
                                                        .getSys().getSunset().intValue());
                                                sunsetTime = sunsetTime + "";
                                                sunset.setText(sunsetTime);

                                                // Humidity is shown on a new line under its label
                                                // with a percent sign.
                                                String humidity_value = getString(R.string.humidity) + "\n"
                                                        + currentWeatherResponse.getMain().getHumidity() + " %";
                                                humidityTV.setText(humidity_value);

                                                String pressure_value = getString(R.string.pressure) + "\n"
                                                        + currentWeatherResponse.getMain().getPressure().intValue() + " hpa";
                                                pressureTV.setText(pressure_value);

                                                String clouds_value = getString(R.string.clouds) + "\n"
                                                        + currentWeatherResponse.getClouds().getAll() + " %";
                                                cloudsTV.setText(clouds_value);

                                                String max_temp_value = getString(R.string.max_temp) + "\n"
                                                        + Math.round(currentWeatherResponse.getMain().getTempMax());
                                                maxTempTV.setText(max_temp_value);

                                                String min_temp_value = getString(R.string.min_temp) + "\n"
                                                        + Math.round(currentWeatherResponse.getMain().getTempMin());
                                                minTempTV.setText(min_temp_value);

                                            }

                                        }

                                        @Override
                                        public void onFailure(Call<CurrentWeatherResponse> call, Throwable t) {
                                            // Only network or parsing failures reach here; an
                                            // unsuccessful HTTP status goes to onResponse and
                                            // changes nothing.
                                            Toast.makeText(WeatherActivity.this, "Weather could not be loaded", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }catch (Exception e){
                                    // Errors while building or sending the request are logged
                                    // under the tag "XXX" and otherwise ignored.
                                    Log.i("XXX", "showUserLocation: "+e.toString());
                                }
                            }
                    }
                });
            }
            }
        catch (Exception e){
            Log.i("XXX", "showUserLocation: "+e.toString());
        }

    }


    private void loadInterstitial() {
        // The ad is tied to this activity and loaded once; it is not reloaded after being shown.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(SplashActivity.fullscreen_Weather);
        // The request comes from ConsentSDK.getAdRequest; loading is asynchronous, so isLoaded
        // stays false until it finishes.
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }
}
