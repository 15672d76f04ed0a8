/*
 * Static conversions that divide a metre value by the target unit's length in metres: 3048 m gives
 * 10000 ft, and 1609.344 m gives 1 mi.
 */
package harry.bmd.liveearthmaphdlivecam;

/**
 * Converts a distance in metres to other units.
 */
public class HARRY_Geo_Mathematics {

    public static double getMetertoKm(double meter) {
        return meter / 1000;
    }

    public static double getMetertoFeet(double meter) {
        return meter / 0.3048;
    }

    public static double getMetertoYard(double meter) {
        return meter / 0.9144;
    }

    public static double getMetertoMile(double meter) {
        return meter / 1609.344;
    }
}
