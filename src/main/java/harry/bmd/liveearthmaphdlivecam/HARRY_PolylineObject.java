package harry.bmd.liveearthmaphdlivecam;

/**
 * The polyline of one route step. HARRY_StepsObject only holds it; no member is read.
 */
public class HARRY_PolylineObject {
}
