/*
 * Stores and reads boolean flags by key in the private "favourites" preferences file, and each
 * write is committed at once.
 */
package harry.bmd.liveearthmaphdlivecam;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One favourite flag per area name. An area never saved reads false.
 */
public class AppPreferences {
    private final SharedPreferences preferences;
    /**
     * One editor is made in the constructor and reused for every write of this object.
     */
    private final SharedPreferences.Editor editor;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences("favourites", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public boolean isFavourite(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setFavourite(String key, boolean value) {
        editor.putBoolean(key, value);
        // commit() writes to disk synchronously before it returns, unlike apply().
        editor.commit();
    }
}
