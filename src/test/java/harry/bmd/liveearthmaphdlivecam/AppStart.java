/*
 * Robolectric test that starts a weather server on port 18089 and launches the app through AppRun
 * to the screen the splash opens. It then lays that window out at 1080 by 1920 pixels, draws it
 * into a bitmap and writes the bitmap as a PNG under screenshots.
 */
package harry.bmd.liveearthmaphdlivecam;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): runs the app from its launcher in Robolectric, prints the
 * activity on screen and saves a screenshot of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        weatherserver.WeatherServer.start(18089);
        Activity shown = AppRun.launch();
        System.out.println("On screen: " + shown.getClass().getName());
        View decor = shown.getWindow().getDecorView();
        // Measured and laid out by hand at exactly the bitmap's size, so the drawing fills the
        // whole 1080 by 1920 bitmap.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("screenshots/start.png");
        // Creates the screenshots folder under the working directory when it is absent. Its result
        // is ignored; a failure surfaces as an exception from the stream.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
