/*
 * ObjectBox entity for one day of the daily forecast, holding its time, weather code and
 * temperature range. Id is the only field with a setter, and it stays 0 until the entity is
 * stored.
 */
package harry.bmd.liveearthmaphdlivecam.weather.model.db;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/** One day of the daily forecast. */
@Entity
public class MultipleDaysWeather {
    @Id
    private long id;
    private int dt;
    private int weatherId;
    private double minTemp;
    private double maxTemp;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getDt() {
        return dt;
    }

    public int getWeatherId() {
        return weatherId;
    }

    public double getMinTemp() {
        return minTemp;
    }

    public double getMaxTemp() {
        return maxTemp;
    }
}
