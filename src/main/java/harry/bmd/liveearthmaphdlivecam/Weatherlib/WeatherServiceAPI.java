package harry.bmd.liveearthmaphdlivecam.Weatherlib;

import harry.bmd.liveearthmaphdlivecam.Weatherlib.CurrentWeather.CurrentWeatherResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface WeatherServiceAPI {

    /** The url is relative to the client's base url, query included. */
    @GET
    Call<CurrentWeatherResponse> getCurrentWeatherResponse(@Url String url);
}
