/*
 * Holds a map point with its marker, a second marker, a midpoint flag, and a distance starting at
 * -1.
 */
package harry.bmd.liveearthmaphdlivecam;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class HARRY_Geo_DragMarker {
    public LatLng point;
    public Marker marker= null;
    public Marker disMarker= null;
    public boolean ismidpoint=false;
    public double distance=-1;
}
