package harry.bmd.liveearthmaphdlivecam.Weatherlib;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Formats unix times (seconds) in the device's time zone. */
public class TimeAndDateConverter {

    /** For example "Mon, 5 Jun 2023". */
    public static String getDate(int unixSeconds) {
        return new SimpleDateFormat("EEE, d MMM yyyy", Locale.getDefault()).format(new Date(unixSeconds * 1000L));
    }

    /** For example "06:12 AM". */
    public static String getTime(int unixSeconds) {
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date(unixSeconds * 1000L));
    }
}
