/*
 * Immutable holder for one cam row: a numeric id plus area name, video URL, latitude, longitude,
 * favourite flag and category, all kept as strings. Values are fixed in the constructor and only
 * read back through getters.
 */
package harry.bmd.liveearthmaphdlivecam.DBHelper;

public class HARRY_DB {

    private String area_name, lat, langtitude, fav, video_url, category;
    private int id;

    /**
     * The argument order is not the field order: the URL comes third, after the area name, and the
     * category comes last.
     */
    public HARRY_DB(int id, String area_name, String url, String lat, String langtitude, String fav, String category){
        this.id = id;
        this.area_name = area_name;
        this.video_url = url;
        this.lat = lat;
        this.langtitude = langtitude;
        this.fav = fav;
        this.category = category;
    }

    public int getId() {
        return id;
    }

    public String getAreaName() {
        return area_name;
    }

    public String getVideoURL() {
        return video_url;
    }

    public String getLat() {
        return lat;
    }

    public String getLangtitude() {
        return langtitude;
    }

    /**
     * The flag is text; HARRY_Database's favourite query selects rows where it equals "1".
     */
    public String getFav() {
        return fav;
    }

    public String getCategory() {
        return category;
    }
}
