/*
 * Gson maps the forecast JSON onto these classes. The list holds the items, and each item has a dt
 * time, a main block of temperatures and a weather array carrying an id. Gson matches fields by
 * name, so renaming a field stops it from being filled unless it keeps a SerializedName, as
 * tempMin and tempMax do.
 */
package harry.bmd.liveearthmaphdlivecam.weather.model.fivedayweather;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Gson model of OpenWeatherMap's forecast reply: one item every three hours. */
public class FiveDayResponse {
    /**
     * Null when the reply has no list key, because Gson leaves absent fields unset.
     */
    private List<ItemHourly> list;

    public List<ItemHourly> getList() {
        return list;
    }

    public static class ItemHourly {
        private int dt;
        private Main main;
        private List<Weather> weather;

        public int getDt() {
            return dt;
        }

        public Main getMain() {
            return main;
        }

        public List<Weather> getWeather() {
            return weather;
        }
    }

    public static class Main {
        private double temp;
        @SerializedName("temp_min")
        private double tempMin;
        @SerializedName("temp_max")
        private double tempMax;

        public double getTemp() {
            return temp;
        }

        public double getTempMin() {
            return tempMin;
        }

        public double getTempMax() {
            return tempMax;
        }
    }

    public static class Weather {
        private int id;

        public int getId() {
            return id;
        }
    }
}
