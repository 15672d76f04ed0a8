package harry.bmd.liveearthmaphdlivecam;

/**
 * Screens raise needToShow just before an interstitial shows and lower it when the ad closes.
 */
public class AppOpenManager {
    public static boolean needToShow = false;
}
