package harry.bmd.liveearthmaphdlivecam.weather.model.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link FiveDayWeather}.
 *
 * @see Cursor
 */
public final class FiveDayWeatherCursor extends Cursor<FiveDayWeather> {
    private static final FiveDayWeather_.FiveDayWeatherIdGetter ID_GETTER = FiveDayWeather_.__ID_GETTER;

    private final static int __ID_dt = FiveDayWeather_.dt.id;
    private final static int __ID_temp = FiveDayWeather_.temp.id;
    private final static int __ID_minTemp = FiveDayWeather_.minTemp.id;
    private final static int __ID_maxTemp = FiveDayWeather_.maxTemp.id;
    private final static int __ID_weatherId = FiveDayWeather_.weatherId.id;
    private final static int __ID_timestampStart = FiveDayWeather_.timestampStart.id;
    private final static int __ID_timestampEnd = FiveDayWeather_.timestampEnd.id;
    private final static int __ID_color = FiveDayWeather_.color.id;
    private final static int __ID_colorAlpha = FiveDayWeather_.colorAlpha.id;

    public FiveDayWeatherCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FiveDayWeather_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(FiveDayWeather entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(FiveDayWeather entity) {
        // The values need two calls: the first starts the put, the second finishes it and carries
        // the entity id (0 asks the store to assign a new one). The fourth int, colorAlpha, is
        // widened to fill a long slot of the second call.
        Cursor.collect313311(this.cursor, 0, PUT_FLAG_FIRST,
                // String and byte array properties (unused)
                0, null,
                0, null,
                0, null,
                0, null,
                // Long properties
                __ID_timestampStart, entity.getTimestampStart(),
                __ID_timestampEnd, entity.getTimestampEnd(),
                0, 0,
                // Int properties
                __ID_dt, entity.getDt(),
                __ID_weatherId, entity.getWeatherId(),
                __ID_color, entity.getColor(),
                // Float property (unused)
                0, 0.0F,
                // Double property
                __ID_temp, entity.getTemp()
        );

        long __assignedId = Cursor.collect002033(this.cursor, entity.getId(), PUT_FLAG_COMPLETE,
                // Long properties
                __ID_colorAlpha, entity.getColorAlpha(), 0, 0,
                // Float properties (unused)
                0, 0.0F,
                0, 0.0F,
                0, 0.0F,
                // Double properties
                __ID_minTemp, entity.getMinTemp(), __ID_maxTemp, entity.getMaxTemp(), 0, 0.0
        );

        entity.setId(__assignedId);
        return __assignedId;
    }

    /**
     * {@link CursorFactory} for this entity.
     */
    static final class Factory implements CursorFactory<FiveDayWeather> {
        @Override
        public Cursor<FiveDayWeather> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new FiveDayWeatherCursor(tx, cursor, boxStore);
        }
    }
}
