/*
 * Gson target for the daily forecast. Each day's item holds its unix time, a min/max temperature
 * pair and weather conditions, of which only the id is kept.
 */
package harry.bmd.liveearthmaphdlivecam.weather.model.daysweather;

import java.util.List;

/** Gson model of OpenWeatherMap's forecast/daily reply: one item a day. */
public class MultipleDaysWeatherResponse {
    private List<ListItem> list;

    public List<ListItem> getList() {
        return list;
    }

    public static class ListItem {
        /**
         * Unlike the current-weather reply, these fields are primitives, so a missing key reads 0,
         * not null.
         */
        private int dt;
        private Temp temp;
        private List<Weather> weather;

        public int getDt() {
            return dt;
        }

        public Temp getTemp() {
            return temp;
        }

        public List<Weather> getWeather() {
            return weather;
        }
    }

    public static class Temp {
        private double min;
        private double max;

        public double getMin() {
            return min;
        }

        public double getMax() {
            return max;
        }
    }

    public static class Weather {
        private int id;

        public int getId() {
            return id;
        }
    }
}
