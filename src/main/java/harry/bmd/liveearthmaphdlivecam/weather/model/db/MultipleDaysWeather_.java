package harry.bmd.liveearthmaphdlivecam.weather.model.db;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** Entity information for {@link MultipleDaysWeather}. */
public final class MultipleDaysWeather_ implements EntityInfo<MultipleDaysWeather> {

    /** Identifies class MultipleDaysWeather as an ObjectBox Entity. */
    public final static Class<MultipleDaysWeather> __ENTITY_CLASS = MultipleDaysWeather.class;
    /** The database name of the MultipleDaysWeather entity. */
    public final static String __DB_NAME = "MultipleDaysWeather";
    /** The entity id in the model. */
    public final static int __ENTITY_ID = 5;
    /** The entity name in the model. */
    public final static String __ENTITY_NAME = "MultipleDaysWeather";
    /** Used to create a Cursor. */
    public final static CursorFactory<MultipleDaysWeather> __CURSOR_FACTORY = new MultipleDaysWeatherCursor.Factory();
    /** Knows how to get the ID of an MultipleDaysWeather. */
    final static MultipleDaysWeatherIdGetter __ID_GETTER = new MultipleDaysWeatherIdGetter();

    /** Shared instance; must be initialized before the properties that reference it. */
    public final static MultipleDaysWeather_ __INSTANCE = new MultipleDaysWeather_();

    /**
     * Arguments are ordinal, property id, type and name. The cursor writes each value under this
     * property id (1 to 5), so renumbering one moves where its value is stored. Only id carries
     * the id flag.
     */
    public final static Property<MultipleDaysWeather> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<MultipleDaysWeather> dt = new Property<>(__INSTANCE, 1, 2, int.class, "dt");
    public final static Property<MultipleDaysWeather> weatherId = new Property<>(__INSTANCE, 2, 3, int.class, "weatherId");
    public final static Property<MultipleDaysWeather> minTemp = new Property<>(__INSTANCE, 3, 4, double.class, "minTemp");
    public final static Property<MultipleDaysWeather> maxTemp = new Property<>(__INSTANCE, 4, 5, double.class, "maxTemp");

    /**
     * Listed in ordinal order, 0 to 4, matching the second constructor argument of each property
     * above.
     */
    @SuppressWarnings("unchecked")
    public final static Property<MultipleDaysWeather>[] __ALL_PROPERTIES = new Property[]{
            id,
            dt,
            weatherId,
            minTemp,
            maxTemp,
    };

    /**
     * The same object as id, so getIdProperty returns the property flagged as the id.
     */
    public final static Property<MultipleDaysWeather> __ID_PROPERTY = id;

    @Override
    public Property<MultipleDaysWeather>[] getAllProperties() {
        // Returns the shared array itself; writing into it changes it for every caller.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<MultipleDaysWeather> getIdProperty() {
        return __ID_PROPERTY;
    }
    @Override
    public IdGetter<MultipleDaysWeather> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MultipleDaysWeather> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<MultipleDaysWeather> getEntityClass() {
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

    /** Knows how to get the ID for a MultipleDaysWeather. */
    static final class MultipleDaysWeatherIdGetter implements IdGetter<MultipleDaysWeather> {
        @Override
        public long getId(MultipleDaysWeather object) {
            // Reads the id straight from the entity; 0 means the object has not been stored yet.
            return object.getId();
        }
    }

}
