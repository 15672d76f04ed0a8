/*
 * ObjectBox entity for one three-hour item, holding its time, temperature and weather code. It
 * points to its day only through fiveDayWeatherId, a plain long rather than a relation.
 */
package harry.bmd.liveearthmaphdlivecam.weather.model.db;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/** One three-hour forecast item of a FiveDayWeather day. */
@Entity
public class ItemHourlyDB {
    @Id
    private long id;
    private long fiveDayWeatherId;
    private int dt;
    private double temp;
    private int weatherCode;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFiveDayWeatherId() {
        return fiveDayWeatherId;
    }

    public int getDt() {
        return dt;
    }

    public double getTemp() {
        return temp;
    }

    public int getWeatherCode() {
        return weatherCode;
    }
}
