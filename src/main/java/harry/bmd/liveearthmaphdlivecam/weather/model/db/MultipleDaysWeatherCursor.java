package harry.bmd.liveearthmaphdlivecam.weather.model.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link MultipleDaysWeather}.
 *
 * @see Cursor
 */
public final class MultipleDaysWeatherCursor extends Cursor<MultipleDaysWeather> {
    private static final MultipleDaysWeather_.MultipleDaysWeatherIdGetter ID_GETTER = MultipleDaysWeather_.__ID_GETTER;

    private final static int __ID_dt = MultipleDaysWeather_.dt.id;
    private final static int __ID_weatherId = MultipleDaysWeather_.weatherId.id;
    private final static int __ID_minTemp = MultipleDaysWeather_.minTemp.id;
    private final static int __ID_maxTemp = MultipleDaysWeather_.maxTemp.id;

    public MultipleDaysWeatherCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MultipleDaysWeather_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MultipleDaysWeather entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(MultipleDaysWeather entity) {
        // The int values dt and weatherId are widened to fill the two long slots. Unused float
        // slots and the third double slot carry property id 0. An entity id of 0 asks the store
        // to assign a new id.
        long __assignedId = Cursor.collect002033(this.cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,

                // Long properties
                __ID_dt, entity.getDt(), __ID_weatherId, entity.getWeatherId(),

                // Float properties (unused)
                0, 0.0F,
                0, 0.0F,
                0, 0.0F,

                // Double properties
                __ID_minTemp, entity.getMinTemp(), __ID_maxTemp, entity.getMaxTemp(), 0, 0.0
        );

        // Written back, so the next put of this object updates its row instead of inserting again.
        entity.setId(__assignedId);
        return __assignedId;
    }

    /**
     * {@link CursorFactory} for this entity.
     */
    static final class Factory implements CursorFactory<MultipleDaysWeather> {
        @Override
        public Cursor<MultipleDaysWeather> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MultipleDaysWeatherCursor(tx, cursor, boxStore);
        }
    }
}
