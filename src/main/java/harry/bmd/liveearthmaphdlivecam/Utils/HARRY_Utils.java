/*
 * Static helpers for short toasts and for scaling a colour's alpha. The instance fields and the
 * constructor take no part in either helper.
 */
package harry.bmd.liveearthmaphdlivecam.Utils;

import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

public class HARRY_Utils {
    private int xdpi = 0;
    private int ydpi = 0;
    private  int ydpi2 = 0;
    int pxToReject;

    private int x, y, kurX, kurY, orientation;

    public HARRY_Utils(Context a) {

    }

    public static void Toast(Context a, String s){
        Toast.makeText(a,s,Toast.LENGTH_SHORT).show();
    }

    /**
     * This overload takes a string resource id instead of text.
     */
    public static void Toast(Context a, int s){
        Toast.makeText(a,s,Toast.LENGTH_SHORT).show();
    }

    /**
     * This scales the existing alpha instead of replacing it, and leaves red, green and blue
     * unchanged. For example, alpha 200 with transparency 0.5 gives round(100.0) = 100.
     */
    public static int setTransparency(int color, float transparency){
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = Color.alpha(color);
        return Color.argb(Math.round(alpha*transparency), red, green, blue);
    }


}
