/*
 * Runs the weather screen against a weather server started on port 18089 and compares what the
 * screen shows with rows of stations.csv. Each test takes the station nearest its fix. Responses
 * arrive off the main thread, so await polls a text view while idling the main looper. The tests
 * cover metric then imperial display with the Back rating dialog, waiting for a first GPS fix in a
 * German locale, and ApiService built directly on Retrofit.
 */
package harry.bmd.liveearthmaphdlivecam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import harry.bmd.liveearthmaphdlivecam.Weatherlib.CurrentWeather.CurrentWeatherResponse;
import harry.bmd.liveearthmaphdlivecam.weather.model.daysweather.MultipleDaysWeatherResponse;
import harry.bmd.liveearthmaphdlivecam.weather.model.fivedayweather.FiveDayResponse;
import harry.bmd.liveearthmaphdlivecam.weather.service.ApiService;
import harry.bmd.liveearthmaphdlivecam.weather.ui.activity.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    // a fix near Cairo, whose maximum of 37.0 shows as 37
    private static final double LAT = 30.1, LNG = 31.3;

    /**
     * Kept so the test can read the lines the server received in cleartext.
     */
    private weatherserver.WeatherServer server;

    @Before
    public void server() throws Exception {
        // Started before each test with a fixed port.
        server = weatherserver.WeatherServer.start(18089);
        AppRun.grantLocation();
    }

    /** The station of stations.csv nearest (lat, lng). */
    private static String[] station(double lat, double lng) throws Exception {
        String[] best = null;
        double bestD = Double.MAX_VALUE;
        // Columns as the tests use them: 0 city, 1 country, 2 lat, 3 lng, 4 temp °C, 5 humidity, 6
        // pressure, 7 wind m/s, 8 clouds, 9 description, 11 sunrise, 12 sunset, 13 max, 14 min, 15
        // weather id.
        for (String line : Files.readAllLines(Paths.get("stubs/weatherserver/stations.csv"))) {
            String[] s = line.split(",");
            // A "#" line gets d equal to bestD, so d < bestD fails and it is skipped. Distance is
            // plain Euclidean in degrees, and ties keep the earlier row. The method returns null
            // if no data row exists.
            double d = line.startsWith("#") ? bestD : Math.hypot(Double.parseDouble(s[2]) - lat, Double.parseDouble(s[3]) - lng);
            if (d < bestD) {
                bestD = d;
                best = s;
            }
        }
        return best;
    }

    private static Activity openWeather() {
        Activity menu = AppRun.launch();
        menu.findViewById(R.id.btn_weather).performClick();
        return AppRun.follow(menu);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Retrofit answers on another thread, then posts to the main looper. */
    private static String await(Activity a, int id, String expected) throws InterruptedException {
        // At most 60 rounds of 50 ms, about 3 s. The text is returned either way, so a timeout
        // surfaces as an assertion mismatch.
        for (int i = 0; i < 60 && !text(a, id).equals(expected); i++) {
            Thread.sleep(50);
            AppRun.idle();
        }
        return text(a, id);
    }

    private static double f(String c) {
        // Celsius to Fahrenheit, e.g. "37" gives 98.6.
        return Double.parseDouble(c) * 9 / 5 + 32;
    }

    /** The fix's station in metric, then imperial, asked for over TLS; Back asks for a rating, "not now" leaves. */
    @Test
    public void showsWeatherOfTheFix() throws Exception {
        AppRun.gps(true, LAT, LNG);
        String[] s = station(LAT, LNG);
        Activity screen = openWeather();
        assertEquals(s[0] + ", " + s[1], await(screen, R.id.cityTV, s[0] + ", " + s[1]));
        assertEquals("" + Math.round(Double.parseDouble(s[4])), text(screen, R.id.tempTV));
        assertEquals(s[9], text(screen, R.id.descriptionWeather));
        assertEquals("Humidity\n" + s[5] + " %", text(screen, R.id.humidityTV));
        assertEquals("Pressure\n" + s[6] + " hpa", text(screen, R.id.pressureTV));
        assertEquals("Clouds\n" + s[8] + " %", text(screen, R.id.cloudsTV));
        // Double.parseDouble then concatenation gives "3.0" for a row value of "3".
        assertEquals("Wind\n" + Double.parseDouble(s[7]) + " m/s", text(screen, R.id.windsTV));
        assertEquals("Max temp\n" + Math.round(Double.parseDouble(s[13])), text(screen, R.id.tempMaxTV));
        assertEquals("Min temp\n" + Math.round(Double.parseDouble(s[14])), text(screen, R.id.tempMinTV));
        DateTimeFormatter time = DateTimeFormatter.ofPattern("hh:mm a", Locale.getDefault());
        assertEquals(Instant.ofEpochSecond(Long.parseLong(s[11])).atZone(ZoneId.systemDefault()).format(time),
                text(screen, R.id.sunriseTV));
        assertEquals(Instant.ofEpochSecond(Long.parseLong(s[12])).atZone(ZoneId.systemDefault()).format(time),
                text(screen, R.id.sunsetTV));
        assertEquals("Today " + LocalDate.now().format(DateTimeFormatter.ofPattern("EEE, d MMM yyyy", Locale.getDefault())),
                text(screen, R.id.dateTV));

        screen.findViewById(R.id.unit_switch).performClick();
        String fahrenheit = Math.round(f(s[4])) + " °F";
        assertEquals(fahrenheit, await(screen, R.id.tempTV, fahrenheit));
        // Metres per second over 0.44704, rounded half-up to two places; 5 m/s gives 11.1847 and
        // shows as 11.18.
        double mph = new BigDecimal(Double.parseDouble(s[7]) / 0.44704).setScale(2, RoundingMode.HALF_UP).doubleValue();
        assertEquals("Wind\n" + mph + " m/h", text(screen, R.id.windsTV));
        assertEquals("Max temp\n" + Math.round(f(s[13])), text(screen, R.id.tempMaxTV));
        assertEquals("Min temp\n" + Math.round(f(s[14])), text(screen, R.id.tempMinTV));
        // Checks that no request line recorded in cleartext contains "appid=".
        assertTrue(server.cleartext().toString(), server.cleartext().stream().noneMatch(line -> line.contains("appid=")));

        screen.onBackPressed();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        // Back only shows the rating dialog, and the screen keeps running until "not now" is
        // pressed.
        assertTrue(!screen.isFinishing());
        rating.findViewById(R.id.notnow).performClick();
        assertTrue(!rating.isShowing());
        assertTrue(screen.isFinishing());
    }

    /** GPS off: nothing is fetched. GPS on with no fix yet: the first fix fetches, on a phone that writes decimals with a comma too. */
    @Test
    @Config(qualifiers = "de-rDE")
    public void waitsForGps() throws Exception {
        AppRun.gps(false, 0, 0);
        Activity screen = openWeather();
        // Waiting for the impossible text "never" uses the full 3 s, proving nothing was fetched
        // while GPS is off.
        assertEquals("", await(screen, R.id.cityTV, "never"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pbar).getVisibility());

        LocationManager lm = (LocationManager) AppRun.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Enabling GPS and toggling units without a fix must still leave the progress bar up.
        screen.findViewById(R.id.unit_switch).performClick();
        AppRun.idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pbar).getVisibility());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.0);
        fix.setLongitude(139.0);
        // The simulated fix is delivered to the listener the screen registered, which fetches the
        // station nearest 35, 139.
        shadowOf(lm).simulateLocation(fix);
        String[] s = station(35.0, 139.0);
        assertEquals(s[0] + ", " + s[1], await(screen, R.id.cityTV, s[0] + ", " + s[1]));
        assertEquals(View.GONE, screen.findViewById(R.id.pbar).getVisibility());
    }

    /** ApiService on Retrofit with Gson and RxJava 2: current, five-day and daily weather by city. */
    @Test
    public void apiServiceAndBaseActivity() throws Exception {
        ApiService api = new Retrofit.Builder().baseUrl("https://api.openweathermap.org/data/2.5/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ApiService.class);
        String[] s = station(51.5, -0.1);
        // blockingGet waits for the single response, so no looper idling is needed here.
        CurrentWeatherResponse now = api.getCurrentWeather(s[0], "metric", "en", "key").blockingGet();
        assertEquals(s[0], now.getName());
        assertEquals(s[1], now.getSys().getCountry());
        assertEquals(Double.parseDouble(s[4]), now.getMain().getTemp(), 1e-9);
        assertEquals(s[9], now.getWeather().get(0).getDescription());

        FiveDayResponse five = api.getFiveDaysWeather(s[0], "metric", "en", "key").blockingGet();
        assertEquals(40, five.getList().size());
        FiveDayResponse.ItemHourly last = five.getList().get(39);
        // Forty entries three hours apart span 39 * 10800 = 421200 s, which equals 5 * 86400 -
        // 10800.
        assertEquals(5 * 86400 - 10800, last.getDt() - five.getList().get(0).getDt());
        assertTrue(last.getMain().getTempMin() <= last.getMain().getTemp() && last.getMain().getTemp() <= last.getMain().getTempMax());
        assertEquals(Integer.parseInt(s[15]), last.getWeather().get(0).getId());

        MultipleDaysWeatherResponse days = api.getMultipleDaysWeather(s[0], "imperial", "en", 3, "key").blockingGet();
        assertEquals(3, days.getList().size());
        MultipleDaysWeatherResponse.ListItem day = days.getList().get(1);
        assertEquals(86400, day.getDt() - days.getList().get(0).getDt());
        // Daily values in imperial are compared with the row's Celsius converted by f, within 2
        // °F.
        assertEquals(f(s[14]), day.getTemp().getMin(), 2);
        assertEquals(f(s[13]), day.getTemp().getMax(), 2);
        assertEquals(Integer.parseInt(s[15]), day.getWeather().get(0).getId());

        BaseActivity base = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // setup() must bring BaseActivity to RESUMED without failing.
        assertEquals(Lifecycle.State.RESUMED, base.getLifecycle().getCurrentState());
    }
}
