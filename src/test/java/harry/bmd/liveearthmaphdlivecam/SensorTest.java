/*
 * Drives the sensor screen through Robolectric's shadow SensorManager. Sensors are registered on
 * the shadow device before the screen opens, then events are pushed to whatever listeners the
 * screen holds, and each text box is checked. TYPES and BOXES are parallel arrays, so index i
 * pairs a sensor type with the box that shows it. A second test opens the screen with no sensors
 * and checks the placeholders and toasts.
 */
package harry.bmd.liveearthmaphdlivecam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SensorTest {

    /**
     * Indices 3, 7 and 8, light, pressure and proximity, are the one-value sensors; every other
     * type carries x, y and z.
     */
    private static final int[] TYPES = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GRAVITY, Sensor.TYPE_GYROSCOPE,
            Sensor.TYPE_LIGHT, Sensor.TYPE_LINEAR_ACCELERATION, Sensor.TYPE_MAGNETIC_FIELD,
            Sensor.TYPE_ORIENTATION, Sensor.TYPE_PRESSURE, Sensor.TYPE_PROXIMITY};
    private static final int[] BOXES = {R.id.textView1, R.id.textView2, R.id.textView3, R.id.light_tv,
            R.id.linearaccelometer, R.id.magneticfield, R.id.orientation, R.id.pressure, R.id.proximity};
    /**
     * Placeholder for a three-axis box whose sensor is missing.
     */
    private static final String ZERO = "x: 0\ny: 0\nz: 0";

    private static Activity openSensors() {
        Activity menu = AppRun.launch();
        menu.findViewById(R.id.btn_sensors).performClick();
        return AppRun.follow(menu);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Every box shows the latest event of its sensor, after the user left and came back too; Back closes the screen, which lets go of every sensor. */
    @Test
    public void boxesShowLatestReadings() {
        // Sensors go on the shadow device before the screen is built, so they are there when it
        // looks them up.
        ShadowSensorManager device = shadowOf((SensorManager) AppRun.app().getSystemService(Context.SENSOR_SERVICE));
        Sensor[] sensors = new Sensor[TYPES.length];
        for (int i = 0; i < TYPES.length; i++) {
            sensors[i] = ShadowSensor.newInstance(TYPES[i]);
            device.addSensor(sensors[i]);
        }
        Activity menu = AppRun.launch();
        menu.findViewById(R.id.btn_sensors).performClick();
        ActivityController<HARRY_SensorActivity> controller = Robolectric.buildActivity(HARRY_SensorActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup();
        Activity screen = controller.get();
        // Every event below is sent after this leave-and-return cycle, so the boxes update only if
        // listeners are active again after resume.
        controller.pause().stop().restart().start().resume();
        for (int round = 1; round <= 2; round++) {
            for (int i = 0; i < TYPES.length; i++) {
                // light, pressure and proximity report one value, the others three (as the platform sizes them)
                float[] v = i == 3 || i == 7 || i == 8 ? new float[] {round * 10 + i + 0.5f}
                        : new float[] {round + i, -round, round * 0.25f};
                // Round 2 overwrites round 1. For example, i=0 ends at (2, -2, 0.5) and light,
                // i=3, at 2*10+3+0.5 = 23.5.
                device.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensors[i], v).build(), sensors[i]);
            }
        }
        for (int i : new int[] {0, 1, 2, 4, 5, 6}) {
            // Float concatenation gives "2.0", so the box must print each axis as Float.toString
            // does.
            assertEquals("x: " + (2f + i) + "\ny: -2.0\nz: 0.5", text(screen, BOXES[i]));
        }
        assertEquals("23.5", text(screen, R.id.light_tv));
        // Pressure is 2*10+7+0.5 = 27.5 and proximity 2*10+8+0.5 = 28.5.
        assertEquals("27.5", text(screen, R.id.pressure));
        assertEquals("28.5", text(screen, R.id.proximity));
        // "##.0" needs no integer digit
        device.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensors[8], new float[] {0.3f}).build(), sensors[8]);
        assertEquals(".3", text(screen, R.id.proximity));

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        // Back plus destroy must leave no listener on any sensor.
        assertTrue(device.getListeners().isEmpty());
    }

    /** A type the device lacks shows its zero placeholder and a toast. */
    @Test
    public void missingSensorsShowPlaceholders() {
        Activity screen = openSensors();
        for (int i = 0; i < BOXES.length; i++) {
            // With nothing registered, light shows "0(Lx)" and every other box shows the
            // three-axis zero.
            assertEquals(i == 3 ? "0(Lx)" : ZERO, text(screen, BOXES[i]));
        }
        for (String toast : new String[] {"Error: No Accelerometer.", "Gravity Sensor Not Found.",
                "Gytoscope Sensor Not Found.", "Light Sensor Not Found.", "Linear Accelemoter Sensor Not Found.",
                "Magnetic Field Sensor Not Found.", "Orientation Sensor Not Found.", "Pressure Sensor Not Found.",
                "Proximity Sensor Not Found."}) {
            assertTrue(toast, ShadowToast.showedToast(toast));
        }
        // The count pins exactly one toast per missing type, nine in all.
        assertEquals(9, ShadowToast.shownToastCount());
    }
}
