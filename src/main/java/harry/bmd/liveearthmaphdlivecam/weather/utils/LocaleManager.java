/*
 * Builds a context whose resources use the saved language code, or the device language when none
 * is stored.
 */
package harry.bmd.liveearthmaphdlivecam.weather.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/** Applies the app's language, kept in SharedPreferences; the device language by default. */
public class LocaleManager {

    public Context setLocale(Context c) {
        String language = c.getSharedPreferences("locale", Context.MODE_PRIVATE)
                .getString("language", Locale.getDefault().getLanguage());
        // The configuration is copied, so the passed context keeps its own language; only the
        // returned context uses the new one.
        Configuration config = new Configuration(c.getResources().getConfiguration());
        config.setLocale(new Locale(language));
        return c.createConfigurationContext(config);
    }
}
