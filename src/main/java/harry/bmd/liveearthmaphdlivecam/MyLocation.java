package harry.bmd.liveearthmaphdlivecam;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.List;

/**
 * Hands the caller one fix: the last known one of an enabled provider, else the first update any
 * enabled provider sends. Updates arrive on the calling thread's looper.
 */
public class MyLocation {

    /**
     * Returns false when no provider is enabled; the result is then never called.
     */
    public boolean getLocation(Context context, final LocationResult result) {
        final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = lm.getProviders(true);
        if (providers.isEmpty())
            return false;
        for (String provider : providers) {
            Location last = lm.getLastKnownLocation(provider);
            if (last != null) {
                result.gotLocation(last);
                return true;
            }
        }
        // One listener for every provider: removing it after the first fix stops them all.
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                lm.removeUpdates(this);
                result.gotLocation(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        for (String provider : providers) {
            lm.requestLocationUpdates(provider, 0, 0, listener);
        }
        return true;
    }

    public static abstract class LocationResult {
        public abstract void gotLocation(Location location);
    }
}
