/*
 * Declares three Retrofit GET calls whose paths resolve against the base URL of the Retrofit
 * instance that creates this interface. Each call sends the location name, units, language and key
 * as query parameters. Each returns a Single that emits one parsed response or an error, and a
 * request is made only when the Single is subscribed.
 */
package harry.bmd.liveearthmaphdlivecam.weather.service;

import harry.bmd.liveearthmaphdlivecam.Weatherlib.CurrentWeather.CurrentWeatherResponse;
import harry.bmd.liveearthmaphdlivecam.weather.model.daysweather.MultipleDaysWeatherResponse;
import harry.bmd.liveearthmaphdlivecam.weather.model.fivedayweather.FiveDayResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    @GET("weather")
    Single<CurrentWeatherResponse> getCurrentWeather(@Query("q") String locationName, @Query("units") String unit,
                                                     @Query("lang") String lang, @Query("appid") String key);
    @GET("forecast")
    Single<FiveDayResponse> getFiveDaysWeather(@Query("q") String locationName, @Query("units") String unit,
                                               @Query("lang") String lang, @Query("appid") String key);

    /**
     * cnt sets how many daily entries to ask for. Being a primitive int, it is always sent, while
     * Retrofit leaves out any String parameter that is null.
     */
    @GET("forecast/daily")
    Single<MultipleDaysWeatherResponse> getMultipleDaysWeather(
            @Query("q") String locationName,
            @Query("units") String unit,
            @Query("lang") String lang,
            @Query("cnt") int numDays,
            @Query("appid") String key);

}
