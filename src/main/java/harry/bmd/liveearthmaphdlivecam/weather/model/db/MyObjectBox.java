/*
 * Defines the ObjectBox schema for four weather entities and hands it to a store builder.
 * builder() calls getModel(), which passes one shared ModelBuilder through a build method per
 * entity and turns the result into bytes. builder() then registers the matching entity info
 * objects, so the store can map stored rows to Java objects. Every entity and property gets a
 * small id paired with a long uid. The last-id markers point at the highest pair in use.
 */
package harry.bmd.liveearthmaphdlivecam.weather.model.db;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.model.EntityFlags;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

public class MyObjectBox {

    /**
     * Returns a builder that is not yet built: the caller still has to configure it and call
     * build() to open the store. The four entities registered here are the same four that
     * getModel() describes.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(CurrentWeather_.__INSTANCE);
        builder.entity(FiveDayWeather_.__INSTANCE);
        builder.entity(ItemHourlyDB_.__INSTANCE);
        builder.entity(MultipleDaysWeather_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The entity marker repeats MultipleDaysWeather's pair (5 and its uid), because that is
        // the highest entity id. Id 3 belongs to no entity, so entity ids here are not contiguous.
        modelBuilder.lastEntityId(5, 5646624514427571955L);
        // Both zero pairs record that this model declares no index and no relation.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        buildEntityCurrentWeather(modelBuilder);
        buildEntityFiveDayWeather(modelBuilder);
        buildEntityItemHourlyDB(modelBuilder);
        buildEntityMultipleDaysWeather(modelBuilder);
        return modelBuilder.build();
    }

    private static void buildEntityCurrentWeather(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("CurrentWeather");
        // lastPropertyId repeats storeTimestamp's pair (15 and its uid). Ids 3, 4 and 6 to 9 are
        // not used, so the marker follows the highest id in use, not the count of nine properties.
        entityBuilder.id(1, 380105534448780221L).lastPropertyId(15, 1657444097129252204L);
        // With this flag the store creates each object through its no-argument constructor and
        // then sets its fields.
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        // The ID flag makes this Long property the object's key within the box.
        entityBuilder.property("id", PropertyType.Long).id(1, 8300327759366563506L).flags(PropertyFlags.ID);
        entityBuilder.property("temp", PropertyType.Double).id(2, 6693749666440114641L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("humidity", PropertyType.Int).id(5, 6799256183708237052L).flags(PropertyFlags.NOT_NULL);
        // description and main have no NOT_NULL flag, so in this entity they are the only
        // properties that can be stored as null.
        entityBuilder.property("description", PropertyType.String).id(10, 8684487209081495113L);
        entityBuilder.property("main", PropertyType.String).id(11, 8845397155760801578L);
        entityBuilder.property("weatherId", PropertyType.Int).id(12, 5662464341337905192L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("windDeg", PropertyType.Double).id(13, 6147273812303910100L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("windSpeed", PropertyType.Double).id(14, 6578418316018648319L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("storeTimestamp", PropertyType.Long).id(15, 1657444097129252204L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }

    private static void buildEntityFiveDayWeather(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("FiveDayWeather");
        // Ids 1 to 10 are all in use here, so the marker (10) equals the number of properties.
        entityBuilder.id(2, 2553997089775313960L).lastPropertyId(10, 7445789892923786016L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder.property("id", PropertyType.Long).id(1, 7906340935321539171L).flags(PropertyFlags.ID);
        entityBuilder.property("dt", PropertyType.Int).id(2, 2009020229778560522L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("temp", PropertyType.Double).id(3, 3283181229389489574L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("minTemp", PropertyType.Double).id(4, 9214831536521710090L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("maxTemp", PropertyType.Double).id(5, 5130960657147917878L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("weatherId", PropertyType.Int).id(6, 8612658466054635984L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("timestampStart", PropertyType.Long).id(7, 8303044232186144139L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("timestampEnd", PropertyType.Long).id(8, 6605044636309511988L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("color", PropertyType.Int).id(9, 1665573146835471642L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("colorAlpha", PropertyType.Int).id(10, 7445789892923786016L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }

    private static void buildEntityItemHourlyDB(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ItemHourlyDB");
        // Entity id 4 follows 2, and the property marker 5 matches weatherCode's pair.
        entityBuilder.id(4, 403425344771221250L).lastPropertyId(5, 4044850713942636527L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder.property("id", PropertyType.Long).id(1, 251096751795758088L).flags(PropertyFlags.ID);
        // This is a plain Long column holding a FiveDayWeather id, not a relation, so the store
        // does not check that the referenced object exists.
        entityBuilder.property("fiveDayWeatherId", PropertyType.Long).id(2, 7234531252960518378L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("dt", PropertyType.Int).id(3, 4909113082905328188L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("temp", PropertyType.Double).id(4, 2244525512796327268L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("weatherCode", PropertyType.Int).id(5, 4044850713942636527L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }

    private static void buildEntityMultipleDaysWeather(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MultipleDaysWeather");
        // The marker matches maxTemp's pair, and this entity's id 5 is the one named by
        // lastEntityId above.
        entityBuilder.id(5, 5646624514427571955L).lastPropertyId(5, 843869931961107550L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder.property("id", PropertyType.Long).id(1, 8063748537774722508L).flags(PropertyFlags.ID);
        entityBuilder.property("dt", PropertyType.Int).id(2, 7033127904872771859L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("weatherId", PropertyType.Int).id(3, 5834158008002683022L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("minTemp", PropertyType.Double).id(4, 6382553822344712806L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("maxTemp", PropertyType.Double).id(5, 843869931961107550L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }
}
