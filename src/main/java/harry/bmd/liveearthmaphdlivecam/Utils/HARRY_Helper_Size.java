package harry.bmd.liveearthmaphdlivecam.Utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Scales sizes and margins from a 1080 px wide design to the screen width that SplashActivity
 * stores in width (the view's own screen width while that is still 0).
 */
public class HARRY_Helper_Size {

    public static int width, height, checkAds;

    private static int scale(View view, int size) {
        int screenWidth = width > 0 ? width : view.getResources().getDisplayMetrics().widthPixels;
        return size * screenWidth / 1080;
    }

    /**
     * The view's own layout params are resized, whatever its parent, so the flag changes nothing.
     */
    public static void setSize(View view, int w, int h, boolean linear) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = scale(view, w);
        params.height = scale(view, h);
        view.setLayoutParams(params);
    }

    public static void setMargin(View view, int l, int t, int r, int b) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(scale(view, l), scale(view, t), scale(view, r), scale(view, b));
        view.setLayoutParams(params);
    }

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
