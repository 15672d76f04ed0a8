package harry.bmd.liveearthmaphdlivecam.weather.model.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link ItemHourlyDB}.
 *
 * @see Cursor
 */
public final class ItemHourlyDBCursor extends Cursor<ItemHourlyDB> {
    private static final ItemHourlyDB_.ItemHourlyDBIdGetter ID_GETTER = ItemHourlyDB_.__ID_GETTER;

    private final static int __ID_fiveDayWeatherId = ItemHourlyDB_.fiveDayWeatherId.id;
    private final static int __ID_dt = ItemHourlyDB_.dt.id;
    private final static int __ID_temp = ItemHourlyDB_.temp.id;
    private final static int __ID_weatherCode = ItemHourlyDB_.weatherCode.id;

    public ItemHourlyDBCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ItemHourlyDB_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ItemHourlyDB entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(ItemHourlyDB entity) {
        // A property id of 0 marks an unused slot. The int values dt and weatherCode are widened
        // to fill long slots. An entity id of 0 asks the store to assign a new id.
        long insertedId = Cursor.collect313311(this.cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                // String and byte array properties (unused)
                0, null,
                0, null,
                0, null,
                0, null,
                // Long properties
                __ID_fiveDayWeatherId, entity.getFiveDayWeatherId(),
                __ID_dt, entity.getDt(),
                __ID_weatherCode, entity.getWeatherCode(),
                // Int properties (unused)
                0, 0,
                0, 0,
                0, 0,
                // Float property (unused)
                0, 0.0F,
                // Double property
                __ID_temp, entity.getTemp()
        );

        // The returned id is written back, so a later put of the same object updates its row
        // instead of inserting another.
        entity.setId(insertedId);
        return insertedId;
    }

    /**
     * {@link CursorFactory} for this entity.
     */
    static final class Factory implements CursorFactory<ItemHourlyDB> {
        @Override
        public Cursor<ItemHourlyDB> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ItemHourlyDBCursor(tx, cursor, boxStore);
        }
    }
}
