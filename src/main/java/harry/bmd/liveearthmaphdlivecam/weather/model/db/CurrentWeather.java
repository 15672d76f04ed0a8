/*
 * ObjectBox entity for one stored current-weather reading. The generated cursor reads every field
 * through these getters when it writes the entity.
 */
package harry.bmd.liveearthmaphdlivecam.weather.model.db;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/** The current weather, with the time it was stored. */
@Entity
public class CurrentWeather {
    @Id
    private long id;
    private double temp;
    private int humidity;
    private String description;
    private String main;
    private int weatherId;
    /**
     * windDeg and windSpeed go in the cursor's second collect call, together with the entity id.
     */
    private double windDeg;
    private double windSpeed;
    private long storeTimestamp;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getTemp() {
        return temp;
    }

    public int getHumidity() {
        return humidity;
    }

    public String getDescription() {
        return description;
    }

    public String getMain() {
        return main;
    }

    public int getWeatherId() {
        return weatherId;
    }

    public double getWindDeg() {
        return windDeg;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public long getStoreTimestamp() {
        return storeTimestamp;
    }
}
