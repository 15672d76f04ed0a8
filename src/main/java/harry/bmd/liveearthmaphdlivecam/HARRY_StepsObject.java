/*
 * Wraps a single polyline object that is set once in the constructor and read back through
 * getPolyline.
 */
package harry.bmd.liveearthmaphdlivecam;

public class HARRY_StepsObject {
    private HARRY_PolylineObject polyline;
    public HARRY_StepsObject(HARRY_PolylineObject p){
        polyline=p;
    }

    public HARRY_PolylineObject getPolyline() {
        return polyline;
    }
}
