/*
 * Keeps one string under the key "List" in a private SharedPreferences file named after the
 * app_name resource; the constructor opens that file and a single editor, which setList reuses for
 * every write.
 */
package harry.bmd.liveearthmaphdlivecam;

import android.content.Context;
import android.content.SharedPreferences;

public class HARRY_AppPreferences {
    private static String PREFS_NAME;
    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    private static final String List = "List";

    public HARRY_AppPreferences(Context context) {

        PREFS_NAME = context.getResources().getString(R.string.app_name);
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();

    }

    public void setList(String list) {
        editor.putString(List, list);
        editor.commit();
    }

    public String getList() {
        // Returns an empty string until setList has stored a value.
        return preferences.getString(List, "");
    }

}
