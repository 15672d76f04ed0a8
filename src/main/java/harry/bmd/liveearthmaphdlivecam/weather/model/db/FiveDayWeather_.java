package harry.bmd.liveearthmaphdlivecam.weather.model.db;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** Entity information for {@link FiveDayWeather}. */
public final class FiveDayWeather_ implements EntityInfo<FiveDayWeather> {

    /** Identifies class FiveDayWeather as an ObjectBox Entity. */
    public final static Class<FiveDayWeather> __ENTITY_CLASS = FiveDayWeather.class;
    /** The database name of the FiveDayWeather entity. */
    public final static String __DB_NAME = "FiveDayWeather";
    /** The entity id in the model. */
    public final static int __ENTITY_ID = 2;
    /** The entity name in the model. */
    public final static String __ENTITY_NAME = "FiveDayWeather";
    /** Used to create a Cursor. */
    public final static CursorFactory<FiveDayWeather> __CURSOR_FACTORY = new FiveDayWeatherCursor.Factory();
    /** Knows how to get the ID of an FiveDayWeather. */
    final static FiveDayWeatherIdGetter __ID_GETTER = new FiveDayWeatherIdGetter();

    /** Shared instance; must be initialized before the properties that reference it. */
    public final static FiveDayWeather_ __INSTANCE = new FiveDayWeather_();

    /**
     * Arguments are ordinal, property id, type and name. The cursor writes each value under this
     * property id (1 to 10), so renumbering one moves where its value is stored. Only id carries
     * the id flag.
     */
    public final static Property<FiveDayWeather> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<FiveDayWeather> dt = new Property<>(__INSTANCE, 1, 2, int.class, "dt");
    public final static Property<FiveDayWeather> temp = new Property<>(__INSTANCE, 2, 3, double.class, "temp");
    public final static Property<FiveDayWeather> minTemp = new Property<>(__INSTANCE, 3, 4, double.class, "minTemp");
    public final static Property<FiveDayWeather> maxTemp = new Property<>(__INSTANCE, 4, 5, double.class, "maxTemp");
    public final static Property<FiveDayWeather> weatherId = new Property<>(__INSTANCE, 5, 6, int.class, "weatherId");
    public final static Property<FiveDayWeather> timestampStart = new Property<>(__INSTANCE, 6, 7, long.class, "timestampStart");
    public final static Property<FiveDayWeather> timestampEnd = new Property<>(__INSTANCE, 7, 8, long.class, "timestampEnd");
    public final static Property<FiveDayWeather> color = new Property<>(__INSTANCE, 8, 9, int.class, "color");
    public final static Property<FiveDayWeather> colorAlpha = new Property<>(__INSTANCE, 9, 10, int.class, "colorAlpha");

    /**
     * Listed in ordinal order, 0 to 9, matching the second constructor argument of each property
     * above.
     */
    @SuppressWarnings("unchecked")
    public final static Property<FiveDayWeather>[] __ALL_PROPERTIES = new Property[]{
            id,
            dt,
            temp,
            minTemp,
            maxTemp,
            weatherId,
            timestampStart,
            timestampEnd,
            color,
            colorAlpha,
    };

    /**
     * The same object as id, so getIdProperty returns the property flagged as the id.
     */
    public final static Property<FiveDayWeather> __ID_PROPERTY = id;

    @Override
    public Property<FiveDayWeather>[] getAllProperties() {
        // Returns the shared array itself; writing into it changes it for every caller.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<FiveDayWeather> getIdProperty() {
        return __ID_PROPERTY;
    }
    @Override
    public IdGetter<FiveDayWeather> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<FiveDayWeather> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<FiveDayWeather> getEntityClass() {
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

    /** Knows how to get the ID for a FiveDayWeather. */
    static final class FiveDayWeatherIdGetter implements IdGetter<FiveDayWeather> {
        @Override
        public long getId(FiveDayWeather object) {
            // Reads the id straight from the entity; 0 means the object has not been stored yet.
            return object.getId();
        }
    }

}
