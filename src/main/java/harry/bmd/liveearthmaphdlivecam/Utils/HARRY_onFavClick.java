/*
 * A callback whose arguments follow HARRY_Database.getUpdateFav's order.
 */
package harry.bmd.liveearthmaphdlivecam.Utils;

public interface HARRY_onFavClick {

    void onFav(String area, String vid_url, String lat, String longi, String cat, String fav, int id );
}
