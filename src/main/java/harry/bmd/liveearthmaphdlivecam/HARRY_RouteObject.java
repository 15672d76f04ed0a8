/*
 * Holds a route's list of legs, set in the constructor and returned as the same reference, not a
 * copy.
 */
package harry.bmd.liveearthmaphdlivecam;

import java.util.List;

public class HARRY_RouteObject {
    private List<HARRY_LegsObject> legs;

    public HARRY_RouteObject(List<HARRY_LegsObject> legs) {
        this.legs = legs;

    }

    public List<HARRY_LegsObject> getLegs() {
        return legs;
    }
}
