/*
 * ObjectBox entity for one forecast day: its time, temperatures, weather code, a start and end
 * timestamp and two color ints. Only id has a setter, because a put goes through the entity's
 * cursor, which writes the store-assigned id back with setId.
 */
package harry.bmd.liveearthmaphdlivecam.weather.model.db;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/** One day of the five-day forecast; its three-hour items are ItemHourlyDB rows. */
@Entity
public class FiveDayWeather {
    /**
     * Stays 0 until the entity is first stored; a put with 0 asks the store for a new id.
     */
    @Id
    private long id;
    private int dt;
    private double temp;
    private double minTemp;
    private double maxTemp;
    private int weatherId;
    private long timestampStart;
    private long timestampEnd;
    private int color;
    private int colorAlpha;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getDt() {
        return dt;
    }

    public double getTemp() {
        return temp;
    }

    public double getMinTemp() {
        return minTemp;
    }

    public double getMaxTemp() {
        return maxTemp;
    }

    public int getWeatherId() {
        return weatherId;
    }

    public long getTimestampStart() {
        return timestampStart;
    }

    public long getTimestampEnd() {
        return timestampEnd;
    }

    public int getColor() {
        return color;
    }

    public int getColorAlpha() {
        return colorAlpha;
    }
}
