package harry.bmd.liveearthmaphdlivecam;

/**
 * One leg of a route. HARRY_RouteObject only holds these; no member is read.
 */
public class HARRY_LegsObject {
}
