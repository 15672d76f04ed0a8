package harry.bmd.liveearthmaphdlivecam;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes come from a 1080 px wide design and scale with the screen width, like the other screens
 * do by hand: 445 at 720 px gives 445 * 720 / 1080 = 296.
 */
public class ResizeUtils {

    public static int get_INT(Context context, String key, int def) {
        return context.getSharedPreferences("ResizeUtils", Context.MODE_PRIVATE).getInt(key, def);
    }

    public static void save_INT(Context context, String key, int value) {
        context.getSharedPreferences("ResizeUtils", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    /**
     * The view sits in a LinearLayout. Its margins and gravity stay as they are.
     */
    public static void SetUILinear(Context context, View view, int w, int h) {
        SetUILinearVivo(context, view, w, h);
    }

    /**
     * Same sizing for a view in any layout, such as a dialog's root.
     */
    public static void SetUILinearVivo(Context context, View view, int w, int h) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = w * width / 1080;
        params.height = h * width / 1080;
        view.setLayoutParams(params);
    }
}
