package harry.bmd.liveearthmaphdlivecam.weather.model.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link CurrentWeather}.
 *
 * @see Cursor
 */
public final class CurrentWeatherCursor extends Cursor<CurrentWeather> {
    private static final CurrentWeather_.CurrentWeatherIdGetter ID_GETTER = CurrentWeather_.__ID_GETTER;

    private final static int __ID_temp = CurrentWeather_.temp.id;
    private final static int __ID_humidity = CurrentWeather_.humidity.id;
    private final static int __ID_description = CurrentWeather_.description.id;
    private final static int __ID_main = CurrentWeather_.main.id;
    private final static int __ID_weatherId = CurrentWeather_.weatherId.id;
    private final static int __ID_windDeg = CurrentWeather_.windDeg.id;
    private final static int __ID_windSpeed = CurrentWeather_.windSpeed.id;
    private final static int __ID_storeTimestamp = CurrentWeather_.storeTimestamp.id;

    public CurrentWeatherCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CurrentWeather_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CurrentWeather entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(CurrentWeather entity) {
        // The values need two calls: the first starts the put, the second finishes it and carries
        // the entity id (0 asks the store to assign a new one). A null string is left out by
        // passing property id 0.
        String description = entity.getDescription();
        int __id10 = description != null ? __ID_description : 0;
        String main = entity.getMain();
        int __id11 = main != null ? __ID_main : 0;

        Cursor.collect313311(this.cursor, 0, PUT_FLAG_FIRST,
                // String properties
                __id10, description,
                __id11, main,
                0, null,
                0, null,
                // Long property
                __ID_storeTimestamp, entity.getStoreTimestamp(),
                0, 0,
                0, 0,
                // Int properties
                __ID_humidity, entity.getHumidity(),
                __ID_weatherId, entity.getWeatherId(),
                0, 0,
                // Float property (unused)
                0, 0.0F,
                // Double property
                __ID_temp, entity.getTemp()
        );

        long __assignedId = Cursor.collect002033(this.cursor, entity.getId(), PUT_FLAG_COMPLETE,
                // Long properties (unused)
                0, 0, 0, 0,
                // Float properties (unused)
                0, 0.0F,
                0, 0.0F,
                0, 0.0F,
                // Double properties
                __ID_windDeg, entity.getWindDeg(), __ID_windSpeed, entity.getWindSpeed(), 0, 0.0
        );

        entity.setId(__assignedId);
        return __assignedId;
    }

    /**
     * {@link CursorFactory} for this entity.
     */
    static final class Factory implements CursorFactory<CurrentWeather> {
        @Override
        public Cursor<CurrentWeather> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CurrentWeatherCursor(tx, cursor, boxStore);
        }
    }
}
