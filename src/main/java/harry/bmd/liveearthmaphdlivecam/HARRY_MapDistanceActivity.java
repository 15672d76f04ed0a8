/*
 * Measures a path drawn on the map. Once the fragment delivers the map, a HARRY_Geo_MapDistance is
 * built over it with this activity passed as its refresh listener. Touches caught by the wrapper
 * layout are routed to it as down, move and up. displayArea then formats the computed perimeter in
 * the unit currently chosen.
 */
package harry.bmd.liveearthmaphdlivecam;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import harry.bmd.liveearthmaphdlivecam.Utils.HARRY_Geo_MapWrapperLayout;
import harry.bmd.liveearthmaphdlivecam.Utils.HARRY_Geo_MySupportMapFragment;

import java.text.DecimalFormat;

/**
 * Hosts HARRY_Geo_MapDistance: touches on the map add and drag points, and the text shows the
 * path's length in the distance unit HARRY_PreferenceManager holds.
 */
public class HARRY_MapDistanceActivity extends AppCompatActivity implements OnMapReadyCallback, HARRY_RefreshListener {

    HARRY_Geo_MySupportMapFragment mapFragment;
    HARRY_Geo_MapDistance mapDistance;
    TextView tv_distance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.harry_activity_map_distance);
        tv_distance = findViewById(R.id.tv_distance);
        mapFragment = (HARRY_Geo_MySupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // mapDistance stays null until onMapReady runs, so nothing may use it before this
        // callback.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mapDistance = new HARRY_Geo_MapDistance(googleMap, this, this);
        // A tap lands on the vertex it just added: consume it, so the map does not centre on it.
        googleMap.setOnMarkerClickListener(marker -> true);
        // The listener is set only after mapDistance is assigned, so no touch reaches it while it
        // is null.
        mapFragment.setOnDragListener(new HARRY_Geo_MapWrapperLayout.OnDragListener() {
            @Override
            public void onDrag(MotionEvent motionEvent) {
                // getAction() folds the pointer index into multi-touch actions, so pointer-down,
                // pointer-up and cancel events match no case and are ignored.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Both handlers get the same press, downEvent first.
                        mapDistance.downEvent(motionEvent);
                        mapDistance.down(motionEvent);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mapDistance.move(motionEvent);
                        break;
                    case MotionEvent.ACTION_UP:
                        mapDistance.up();
                        break;
                }
            }
        });
    }

    @Override
    public void displayArea() {
        // The unit is read again on every refresh, so a changed setting shows on the next one.
        String unit = HARRY_PreferenceManager.getUnittypeDistance();
        // The perimeter is taken as metres: 1500 with unit "km" shows "Distance: 1.5 km".
        tv_distance.setText("Distance: " + inUnit(mapDistance.computePerimeter(), unit));
    }

    /**
     * "meter", and any unit other than km, feet, yard and mile, shows metres.
     */
    private String inUnit(double meter, String unit) {
        // The pattern keeps at most two decimals, rounding half-even, and drops trailing zeros.
        // The integer part is never cut, so 12345.678 m prints 12345.68. The separator follows the
        // default locale.
        DecimalFormat format = new DecimalFormat("##.##");
        // A switch on a String throws NullPointerException when unit is null, so the unit must be
        // set.
        switch (unit) {
            case "km":
                return format.format(HARRY_Geo_Mathematics.getMetertoKm(meter)) + " km";
            case "feet":
                return format.format(HARRY_Geo_Mathematics.getMetertoFeet(meter)) + " ft";
            case "yard":
                return format.format(HARRY_Geo_Mathematics.getMetertoYard(meter)) + " yd";
            case "mile":
                return format.format(HARRY_Geo_Mathematics.getMetertoMile(meter)) + " mi";
            default:
                return format.format(meter) + " m";
        }
    }
}
