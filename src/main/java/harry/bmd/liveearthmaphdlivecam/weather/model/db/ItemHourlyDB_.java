package harry.bmd.liveearthmaphdlivecam.weather.model.db;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** Entity information for {@link ItemHourlyDB}. */
public final class ItemHourlyDB_ implements EntityInfo<ItemHourlyDB> {

    /** Identifies class ItemHourlyDB as an ObjectBox Entity. */
    public final static Class<ItemHourlyDB> __ENTITY_CLASS = ItemHourlyDB.class;
    /** The database name of the ItemHourlyDB entity. */
    public final static String __DB_NAME = "ItemHourlyDB";
    /** The entity id in the model. */
    public final static int __ENTITY_ID = 4;
    /** The entity name in the model. */
    public final static String __ENTITY_NAME = "ItemHourlyDB";
    /** Used to create a Cursor. */
    public final static CursorFactory<ItemHourlyDB> __CURSOR_FACTORY = new ItemHourlyDBCursor.Factory();
    /** Knows how to get the ID of an ItemHourlyDB. */
    final static ItemHourlyDBIdGetter __ID_GETTER = new ItemHourlyDBIdGetter();

    /** Shared instance; must be initialized before the properties that reference it. */
    public final static ItemHourlyDB_ __INSTANCE = new ItemHourlyDB_();

    /**
     * Arguments are ordinal, property id, type and name. The cursor writes each value under this
     * property id (1 to 5), so renumbering one moves where its value is stored. Only id carries
     * the id flag.
     */
    public final static Property<ItemHourlyDB> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<ItemHourlyDB> fiveDayWeatherId = new Property<>(__INSTANCE, 1, 2, long.class, "fiveDayWeatherId");
    public final static Property<ItemHourlyDB> dt = new Property<>(__INSTANCE, 2, 3, int.class, "dt");
    public final static Property<ItemHourlyDB> temp = new Property<>(__INSTANCE, 3, 4, double.class, "temp");
    public final static Property<ItemHourlyDB> weatherCode = new Property<>(__INSTANCE, 4, 5, int.class, "weatherCode");

    /**
     * Listed in ordinal order, 0 to 4, matching the second constructor argument of each property
     * above.
     */
    @SuppressWarnings("unchecked")
    public final static Property<ItemHourlyDB>[] __ALL_PROPERTIES = new Property[]{
            id,
            fiveDayWeatherId,
            dt,
            temp,
            weatherCode,
    };

    /**
     * The same object as id, so getIdProperty returns the property flagged as the id.
     */
    public final static Property<ItemHourlyDB> __ID_PROPERTY = id;

    @Override
    public Property<ItemHourlyDB>[] getAllProperties() {
        // Returns the shared array itself; writing into it changes it for every caller.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ItemHourlyDB> getIdProperty() {
        return __ID_PROPERTY;
    }
    @Override
    public IdGetter<ItemHourlyDB> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ItemHourlyDB> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<ItemHourlyDB> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /** Knows how to get the ID for a ItemHourlyDB. */
    static final class ItemHourlyDBIdGetter implements IdGetter<ItemHourlyDB> {
        @Override
        public long getId(ItemHourlyDB object) {
            // Reads the id straight from the entity; 0 means the object has not been stored yet.
            return object.getId();
        }
    }

}
