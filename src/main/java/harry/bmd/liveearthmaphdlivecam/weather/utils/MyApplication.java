package harry.bmd.liveearthmaphdlivecam.weather.utils;

public class MyApplication {
    /** Needs no context, so it is ready before any BaseActivity attaches. */
    public static LocaleManager localeManager = new LocaleManager();
}
