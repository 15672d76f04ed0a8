package harry.bmd.liveearthmaphdlivecam.weather.model.db;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** Entity information for {@link CurrentWeather}. */
public final class CurrentWeather_ implements EntityInfo<CurrentWeather> {

    /** Identifies class CurrentWeather as an ObjectBox Entity. */
    public final static Class<CurrentWeather> __ENTITY_CLASS = CurrentWeather.class;
    /** The database name of the CurrentWeather entity. */
    public final static String __DB_NAME = "CurrentWeather";
    /** The entity id in the model. */
    public final static int __ENTITY_ID = 1;
    /** The entity name in the model. */
    public final static String __ENTITY_NAME = "CurrentWeather";
    /** Used to create a Cursor. */
    public final static CursorFactory<CurrentWeather> __CURSOR_FACTORY = new CurrentWeatherCursor.Factory();
    /** Knows how to get the ID of an CurrentWeather. */
    final static CurrentWeatherIdGetter __ID_GETTER = new CurrentWeatherIdGetter();

    /** Shared instance; must be initialized before the properties that reference it. */
    public final static CurrentWeather_ __INSTANCE = new CurrentWeather_();

    /**
     * Arguments are ordinal, property id, type and name. The cursor writes each value under this
     * property id (1, 2, 5 and 10 to 15), so renumbering one moves where its value is stored. Only
     * id carries the id flag.
     */
    public final static Property<CurrentWeather> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<CurrentWeather> temp = new Property<>(__INSTANCE, 1, 2, double.class, "temp");
    public final static Property<CurrentWeather> humidity = new Property<>(__INSTANCE, 2, 5, int.class, "humidity");
    public final static Property<CurrentWeather> description = new Property<>(__INSTANCE, 3, 10, String.class, "description");
    public final static Property<CurrentWeather> main = new Property<>(__INSTANCE, 4, 11, String.class, "main");
    public final static Property<CurrentWeather> weatherId = new Property<>(__INSTANCE, 5, 12, int.class, "weatherId");
    public final static Property<CurrentWeather> windDeg = new Property<>(__INSTANCE, 6, 13, double.class, "windDeg");
    public final static Property<CurrentWeather> windSpeed = new Property<>(__INSTANCE, 7, 14, double.class, "windSpeed");
    public final static Property<CurrentWeather> storeTimestamp = new Property<>(__INSTANCE, 8, 15, long.class, "storeTimestamp");

    /**
     * Listed in ordinal order, 0 to 8, matching the second constructor argument of each property
     * above.
     */
    @SuppressWarnings("unchecked")
    public final static Property<CurrentWeather>[] __ALL_PROPERTIES = new Property[]{
            id,
            temp,
            humidity,
            description,
            main,
            weatherId,
            windDeg,
            windSpeed,
            storeTimestamp,
    };

    /**
     * The same object as id, so getIdProperty returns the property flagged as the id.
     */
    public final static Property<CurrentWeather> __ID_PROPERTY = id;

    @Override
    public Property<CurrentWeather>[] getAllProperties() {
        // Returns the shared array itself; writing into it changes it for every caller.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<CurrentWeather> getIdProperty() {
        return __ID_PROPERTY;
    }
    @Override
    public IdGetter<CurrentWeather> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<CurrentWeather> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<CurrentWeather> getEntityClass() {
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

    /** Knows how to get the ID for a CurrentWeather. */
    static final class CurrentWeatherIdGetter implements IdGetter<CurrentWeather> {
        @Override
        public long getId(CurrentWeather object) {
            // Reads the id straight from the entity; 0 means the object has not been stored yet.
            return object.getId();
        }
    }

}
