/*
 * Holds a YouTube API key string in a class that cannot be instantiated.
 */
package harry.bmd.liveearthmaphdlivecam;

public final class SS_Config {
    private SS_Config() {
    }

    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
}
