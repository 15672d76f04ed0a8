package harry.bmd.liveearthmaphdlivecam;

import android.content.Context;
import android.location.LocationManager;

public class Utill {
    /**
     * The last point chosen on the find-address screen, as the text it shows. Null until one is
     * chosen.
     */
    public static String lastadd, lastlat, last_long;

    public static boolean checkstatusgps(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
