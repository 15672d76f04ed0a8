// Stand-in for Google Play services' maps API (com.google.android.gms.maps.model.BitmapDescriptor);
// the real one needs Google Play services, absent here. It keeps what it was made from: a bitmap, a
// drawable resource, or the hue of a default marker.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public final class BitmapDescriptor {
    private Bitmap bitmap;
    private final int resourceId;
    private final float hue;

    BitmapDescriptor(Bitmap bitmap, int resourceId, float hue) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.hue = hue;
    }

    /**
     * The image a marker shows, made on first use: a resource is drawn at its own size, a default
     * marker is a round pin in its hue.
     */
    Bitmap getBitmap(Context context) {
        if (bitmap == null) {
            float dp = context.getResources().getDisplayMetrics().density;
            Drawable drawable = resourceId != 0 ? context.getDrawable(resourceId) : null;
            int w = drawable != null && drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.round(24 * dp);
            int h = drawable != null && drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.round(36 * dp);
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            if (drawable != null) {
                drawable.setBounds(0, 0, w, h);
                drawable.draw(canvas);
            } else {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.HSVToColor(new float[]{hue, 1f, 0.9f}));
                canvas.drawRect(w / 2f - dp, w / 2f, w / 2f + dp, h, paint);
                canvas.drawCircle(w / 2f, w / 2f, w / 2f, paint);
            }
        }
        return bitmap;
    }
}
