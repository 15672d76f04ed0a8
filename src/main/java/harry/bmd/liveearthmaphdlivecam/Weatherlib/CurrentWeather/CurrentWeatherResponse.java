/*
 * Gson fills these private fields by name from the JSON reply, and the getters only read them
 * back. Nested JSON objects map to the static inner classes. Every field is a boxed type or an
 * object, so a key missing from the reply reads as null, not 0.
 */
package harry.bmd.liveearthmaphdlivecam.Weatherlib.CurrentWeather;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Gson model of OpenWeatherMap's current-weather reply. */
public class CurrentWeatherResponse {
    private List<Weather> weather;
    private Main main;
    private Wind wind;
    private Clouds clouds;
    private Sys sys;
    /**
     * The time of the reading, in unix seconds.
     */
    private Long dt;
    private String name;

    public List<Weather> getWeather() {
        return weather;
    }

    public Main getMain() {
        return main;
    }

    public Wind getWind() {
        return wind;
    }

    public Clouds getClouds() {
        return clouds;
    }

    public Sys getSys() {
        return sys;
    }

    public Long getDt() {
        return dt;
    }

    public String getName() {
        return name;
    }

    public static class Weather {
        private String description;
        private String icon;

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }
    }

    public static class Main {
        /**
         * The temperature unit follows the request's units parameter. Without it, OpenWeatherMap
         * returns kelvin.
         */
        private Double temp;
        private Double pressure;
        private Integer humidity;
        /**
         * The JSON keys temp_min and temp_max differ from the field names, so SerializedName maps
         * them. The other fields match their keys.
         */
        @SerializedName("temp_min")
        private Double tempMin;
        @SerializedName("temp_max")
        private Double tempMax;

        public Double getTemp() {
            return temp;
        }

        public Double getPressure() {
            return pressure;
        }

        public Integer getHumidity() {
            return humidity;
        }

        public Double getTempMin() {
            return tempMin;
        }

        public Double getTempMax() {
            return tempMax;
        }
    }

    public static class Wind {
        private Double speed;

        public Double getSpeed() {
            return speed;
        }
    }

    public static class Clouds {
        /**
         * The cloud cover, in percent.
         */
        private Integer all;

        public Integer getAll() {
            return all;
        }
    }

    public static class Sys {
        private String country;
        /**
         * sunrise and sunset are unix seconds, UTC, the form TimeAndDateConverter formats.
         */
        private Long sunrise;
        private Long sunset;

        public String getCountry() {
            return country;
        }

        public Long getSunrise() {
            return sunrise;
        }

        public Long getSunset() {
            return sunset;
        }
    }
}
