/*
 * Shows live readings from nine sensor types, with a banner ad at the bottom of the screen and an
 * interstitial ad when leaving. onCreate starts both ad loads and looks up one sensor list per
 * type. It then sizes the nine boxes and, for each list, either registers a listener on the first
 * sensor or shows a toast and default text when the list is empty. Each listener writes its latest
 * event values straight into its own TextView. onDestroy unregisters using the same list-size
 * checks, and back navigation goes through onBackPressed so that a loaded interstitial is shown
 * before the activity finishes.
 */
package harry.bmd.liveearthmaphdlivecam;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import harry.bmd.liveearthmaphdlivecam.Utils.HARRY_Helper_Size;

import java.text.DecimalFormat;
import java.util.List;

public class HARRY_SensorActivity extends AppCompatActivity {

    /**
     * One manager field per sensor type. onCreate fills all nine by asking for the same sensor
     * service, and onDestroy uses the same field to unregister the matching listener.
     */
    SensorManager accelerometerManager = null;
    SensorManager gravityManager = null;
    SensorManager gyroscopeManager = null;
    SensorManager smlight=null;
    SensorManager smlinac=null;
    SensorManager smmagnetic=null;
    SensorManager smorientation=null;
    SensorManager smpressure=null;
    SensorManager smproximity=null;

    TextView textView1 = null;
    TextView textView2 = null;
    TextView textView3 = null;
    TextView textView4 = null;
    TextView linearaccelometer=null;
    TextView magneticfield=null;
    TextView orientation=null;
    TextView pressure=null;
    TextView proximity=null;

    /**
     * Raw lists of available sensors per type, filled in onCreate in the same order as the
     * managers. Their sizes decide both registration in onCreate and unregistration in onDestroy,
     * so the two stay matched only while the lists are left unchanged in between.
     */
    List list;
    List list1;
    List list2;
    List list3;
    List list4;
    List list5;
    List list6;
    List list7;
    List list8;


    /**
     * Created in onCreate before any sensor work, so onBackPressed can call isLoaded on it without
     * a null check once onCreate has run.
     */
    InterstitialAd interstitialAd;

    AdView adView;
    private FrameLayout adContainerView;
    LinearLayout box1,box2,box3,box4,box5,box6,box7,box8,box9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.harry_activity_sensor);

        // Ads are started before the views and sensors are set up, and loadBanner relies on the
        // content view set just above to find its container.
        loadInterstitial();
        loadBanner();

       accelerometerManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
       gravityManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
       gyroscopeManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
       smlight=(SensorManager) getSystemService(SENSOR_SERVICE);
       smlinac=(SensorManager) getSystemService(SENSOR_SERVICE);
       smmagnetic=(SensorManager) getSystemService(SENSOR_SERVICE);
       smorientation=(SensorManager) getSystemService(SENSOR_SERVICE);
       smpressure=(SensorManager) getSystemService(SENSOR_SERVICE);
       smproximity=(SensorManager) getSystemService(SENSOR_SERVICE);

       textView1 = findViewById(R.id.textView1);
       textView2 = findViewById(R.id.textView2);
       textView3 = findViewById(R.id.textView3);
       textView4 = findViewById(R.id.light_tv);
       linearaccelometer = findViewById(R.id.linearaccelometer);
       magneticfield = findViewById(R.id.magneticfield);
       orientation = findViewById(R.id.orientation);
       pressure = findViewById(R.id.pressure);
       proximity = findViewById(R.id.proximity);

       // getSensorList gives an empty list, not null, when the device lacks that type, so the size
       // checks below decide whether a listener is registered.
       list  = accelerometerManager.
                getSensorList(Sensor.TYPE_ACCELEROMETER);
       list1 = gravityManager.
                getSensorList(Sensor.TYPE_GRAVITY);
       list2 = gyroscopeManager.getSensorList(Sensor.TYPE_GYROSCOPE);
       list3 = smlight.getSensorList(Sensor.TYPE_LIGHT);
       list4 = smlinac.getSensorList(Sensor.TYPE_LINEAR_ACCELERATION);
       list5 = smmagnetic.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
       list6 = smorientation.getSensorList(Sensor.TYPE_ORIENTATION);
       list7 = smpressure.getSensorList(Sensor.TYPE_PRESSURE);
       list8 = smproximity.getSensorList(Sensor.TYPE_PROXIMITY);


        box1=findViewById(R.id.box1);
        box2=findViewById(R.id.box2);
        box3=findViewById(R.id.box3);
        box4=findViewById(R.id.box4);
        box5=findViewById(R.id.box5);
        box6=findViewById(R.id.box6);
        box7=findViewById(R.id.box7);
        box8=findViewById(R.id.box8);
        box9=findViewById(R.id.box9);

        // Runs only after all nine box fields are found, since setSize passes each of them to the
        // size helper.
        setSize();

       // Accelerometer
        if(list.size()>0){
           // Without a Handler argument, events are delivered on the main thread, which lets the
           // listeners call setText directly.
           accelerometerManager.registerListener(accelerometerListener,
                   (Sensor) list.get(0),
                   SensorManager.SENSOR_DELAY_NORMAL);
       }else{
           Toast.makeText(getBaseContext(),
                   "Error: No Accelerometer.",
                   Toast.LENGTH_LONG).show();
       }

       // Gravity;
        if(list1.size()>0){
           gravityManager.registerListener(gravityListener,
                   (Sensor) list1.get(0),
                   SensorManager.SENSOR_DELAY_NORMAL);
       }else{
           Toast.makeText(getBaseContext(),
                   "Gravity Sensor Not Found.",
                   Toast.LENGTH_LONG).show();
           // Default text for a missing sensor uses the same three-line x, y, z layout that the
           // listener would write.
           textView2.setText("x: 0\ny: 0\nz: 0");
       }

      // Gyroscope
        if(list2.size()>0){
           gyroscopeManager
                   .registerListener(gyroscopeListener,
                           (Sensor) list2.get(0),
                           SensorManager.SENSOR_DELAY_NORMAL);

       }else{
           Toast.makeText(getBaseContext(),
                   "Gytoscope Sensor Not Found.",
                   Toast.LENGTH_LONG).show();
           textView3.setText("x: 0\ny: 0\nz: 0");
       }

      // light
        if (list3.size()>0){
           smlight.registerListener(lightListener,
                   (Sensor) list3.get(0),
                   SensorManager.SENSOR_DELAY_NORMAL);

       }
       else{
           Toast.makeText(getBaseContext(),
                   "Light Sensor Not Found.",
                   Toast.LENGTH_LONG).show();
           textView4.setText("0(Lx)");
       }

       //linearacceleration
       if(list4.size()>0){
          smlinac.registerListener(linearAccelerationListener,
                    (Sensor)list4.get(0),
                    SensorManager.SENSOR_DELAY_NORMAL);
       }
       else{
           Toast.makeText(getBaseContext(),
                   "Linear Accelemoter Sensor Not Found.",
                   Toast.LENGTH_LONG).show();
           linearaccelometer.setText("x: 0\ny: 0\nz: 0");
       }

       //magnetic
        if(list5.size()>0){
           smmagnetic.registerListener(magneticFieldListener,
                    (Sensor)list5.get(0),
                    SensorManager.SENSOR_DELAY_NORMAL);
       }
       else{
           Toast.makeText(getBaseContext(),
                   "Magnetic Field Sensor Not Found.",
                   Toast.LENGTH_LONG).show();
           magneticfield.setText("x: 0\ny: 0\nz: 0");
           }

        //orientation
        if(list6.size()>0) {
            smorientation.registerListener(orientationListener,
                    (Sensor) list6.get(0),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        else{
            Toast.makeText(getBaseContext(),
                    "Orientation Sensor Not Found.",
                    Toast.LENGTH_LONG).show();
            orientation.setText("x: 0\ny: 0\nz: 0");

         }

        //pressure
        if(list7.size()>0){
            smpressure.registerListener(pressureListener,
                    (Sensor) list7.get(0),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        else{
            Toast.makeText(getBaseContext(),
                    "Pressure Sensor Not Found.",
                    Toast.LENGTH_LONG).show();
            pressure.setText("x: 0\ny: 0\nz: 0");

        }

        //proxymity
        if(list8.size()>0){
            smproximity.registerListener(proxymityListner,
                    (Sensor)list8.get(0),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        else{
            Toast.makeText(getBaseContext(),
                    "Proximity Sensor Not Found.",
                    Toast.LENGTH_LONG).show();
            proximity.setText("x: 0\ny: 0\nz: 0");

         }

    }
    /**
     * Every box gets the same size arguments, 328, 519 and true. Only the second margin argument
     * differs: 80 for box1 to box3 and 40 for box4 to box9.
     */
    private void setSize() {

        HARRY_Helper_Size.setSize(box1,328,519,true);
        HARRY_Helper_Size.setSize(box2,328,519,true);
        HARRY_Helper_Size.setSize(box3,328,519,true);
        HARRY_Helper_Size.setSize(box4,328,519,true);
        HARRY_Helper_Size.setSize(box5,328,519,true);
        HARRY_Helper_Size.setSize(box6,328,519,true);
        HARRY_Helper_Size.setSize(box7,328,519,true);
        HARRY_Helper_Size.setSize(box8,328,519,true);
        HARRY_Helper_Size.setSize(box9,328,519,true);

        HARRY_Helper_Size.setMargin(box1,25,80,0,0);
        HARRY_Helper_Size.setMargin(box2,25,80,0,0);
        HARRY_Helper_Size.setMargin(box3,25,80,0,0);
        HARRY_Helper_Size.setMargin(box4,25,40,0,0);
        HARRY_Helper_Size.setMargin(box5,25,40,0,0);
        HARRY_Helper_Size.setMargin(box6,25,40,0,0);
        HARRY_Helper_Size.setMargin(box7,25,40,0,0);
        HARRY_Helper_Size.setMargin(box8,25,40,0,0);
        HARRY_Helper_Size.setMargin(box9,25,40,0,0);
    }

    // Accelerometer values
    SensorEventListener accelerometerListener =new SensorEventListener(){
        // Accuracy changes are ignored here and in every listener below, so only new readings
        // change the text.
        public void onAccuracyChanged(Sensor sensor, int accuracy) {}
        // Field initialisers run before onCreate, so every listener already exists when it is
        // registered. The three values are the axes; for example 0.1, 9.8 and 0.2 become three
        // lines reading x: 0.1, y: 9.8 and z: 0.2.
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            textView1.setText("x: "+values[0]+"\ny: "+values[1]+"\nz: "+values[2]);
        }
    };

    // gravity values
    SensorEventListener gravityListener =new SensorEventListener(){
        public void onAccuracyChanged(Sensor sensor, int accuracy) {}
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            textView2.setText("x: "+values[0]+"\ny: "+values[1]+"\nz: "+values[2]);
        }
    };

    // gyroscope values
    SensorEventListener gyroscopeListener =new SensorEventListener(){
        public void onAccuracyChanged(Sensor sensor, int accuracy) {}
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            textView3.setText("x: "+values[0]+"\ny: "+values[1]
                    +"\nz: "+values[2]);
        }
    };

    //linear acceleration
    SensorEventListener linearAccelerationListener= new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values= event.values;
            linearaccelometer.setText("x: "+values[0]+"\ny: "+values[1]
                                     +"\nz: "+values[2]);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    //magnetic field
    SensorEventListener magneticFieldListener=new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values= event.values;
            magneticfield.setText("x: "+values[0]+"\ny: "+values[1]
                                 +"\nz: "+values[2]);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    //orientation
    SensorEventListener orientationListener=new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            // TYPE_ORIENTATION events carry three angles in values[0] to values[2], shown under
            // the same x, y, z labels as the vector sensors.
            orientation.setText("x: "+values[0]+"\ny: "+values[1]
                                +"\nz: "+values[2]);

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    //pressure
    SensorEventListener pressureListener=new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            // Only values[0] is shown, converted with string concatenation, so a reading of
            // 1013.25 appears as 1013.25 with no unit.
            pressure.setText(values[0]+"");

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    //proxymity

    SensorEventListener proxymityListner=new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float numberValues= event.values[0];
            // The pattern keeps exactly one decimal and forces no integer digit, so 5 gives 5.0,
            // 3.46 gives 3.5 and 0 gives .0.
            DecimalFormat df= new DecimalFormat("##.0");
           proximity.setText(df.format(numberValues));

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    //light
    SensorEventListener lightListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float numberLight=event.values[0];
            // The lux value is shown unformatted, so 12.0 appears as 12.0. The (Lx) suffix appears
            // only in the missing-sensor text.
            textView4.setText(numberLight+"");

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    @Override
    protected void onDestroy() {
		// unregister the sensors, registered once in onCreate, so they keep reading until the
		// screen is destroyed
        if (list.size()>0) {
            accelerometerManager.unregisterListener(accelerometerListener);
        }
        // Each check repeats the matching onCreate condition, so only listeners that were actually
        // registered are removed.
        if(list1.size()>0){
            gravityManager.unregisterListener(gravityListener);
        }
        if(list2.size()>0){
            gyroscopeManager.unregisterListener(gyroscopeListener);
        }
        if(list3.size()>0){
            smlight.unregisterListener(lightListener);
        }
        if(list4.size()>0){
            smlinac.unregisterListener(linearAccelerationListener);
        }
        if(list5.size()>0){
            smmagnetic.unregisterListener(magneticFieldListener);
        }
        if(list6.size()>0){
            smorientation.unregisterListener(orientationListener);
        }
        if(list7.size()>0){
            smpressure.unregisterListener(pressureListener);
        }
        if(list8.size()>0){
            smproximity.unregisterListener(proxymityListner);
        }
    // The listeners are removed before the superclass destroy runs.
    super.onDestroy();
    }

    /**
     * Delegates to onBackPressed, so this view action takes the same interstitial-then-finish path
     * as the system back key.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // When an interstitial is ready, the activity stays open until the ad is closed, and
        // finish is then called from onAdClosed rather than here.
        if (interstitialAd.isLoaded()) {
            // AppOpenManager.needToShow is true while the interstitial is on screen and is set
            // back to false just before finishing.
            AppOpenManager.needToShow = true;
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    AppOpenManager.needToShow = false;
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            // With no ad loaded, the default back handling runs, followed by an explicit finish.
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Loading starts in onCreate with the request from ConsentSDK, so the ad has the whole visit
     * to this screen to become ready before back is pressed.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(SplashActivity.fullscreen_Sensor);
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }
    private void loadBanner() {
        // The AdView is created in code and added to the container before its size and request are
        // set.
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(SplashActivity.banner_Sensor);
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        // Reserves the banner's height in the layADs view, converting the ad height from dp to
        // pixels through the size helper, so the space is sized before the ad loads.
        findViewById(R.id.layADs).getLayoutParams().height = (int) HARRY_Helper_Size.convertDpToPixel(adSize.getHeight(), this);
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }
    private AdSize getAdSize() {

        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // The adaptive banner takes its width in dp. For example, a screen 1080 px wide at density
        // 2.75 gives 392.7, which the cast truncates to 392.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
