package harry.bmd.liveearthmaphdlivecam;

import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;

/**
 * from(drawable).to(color) gives a filter that multiplies the drawable's colours by color, so a
 * white or grey image takes that colour and keeps its shading and alpha.
 */
public class HARRY_ColorFilterGenerator {

    public static HARRY_ColorFilterGenerator from(Drawable drawable) {
        return new HARRY_ColorFilterGenerator();
    }

    public ColorFilter to(int color) {
        return new LightingColorFilter(color, 0);
    }
}
