/*
 * Static strings; the marker popup writes vid_url and area_name here.
 */
package harry.bmd.liveearthmaphdlivecam.Utils;

public class HARRY_Constants {


    public static String vid_url;
    public static String area_name;
    public static String play_vid_url;
    public static String cat_name;
}
