/*
 * Builds the popup for a tapped map marker. It sizes the popup in proportion to screen width,
 * finds the cam whose stored coordinates equal the marker position, and shows that cam's area
 * name. The cam comes from HARRY_ChooseCategory's static server lists or from the local database.
 * The matched URL and area are copied into HARRY_Constants, where other code can read them.
 */
package harry.bmd.liveearthmaphdlivecam.MapHelper;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import harry.bmd.liveearthmaphdlivecam.HARRY_ChooseCategory;
import harry.bmd.liveearthmaphdlivecam.HARRY_MapActivity;
import harry.bmd.liveearthmaphdlivecam.R;
import harry.bmd.liveearthmaphdlivecam.Utils.HARRY_Constants;

public class HARRY_MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private Context context;
    /**
     * These fields persist between calls, so a marker with no match shows the previous cam's area.
     */
    String url, area, category;

    public HARRY_MarkerInfoWindowAdapter(Context ctx){
        // Only the application context is kept, so the adapter holds no activity reference.
        context = ctx.getApplicationContext();
    }

    @Override
    public View getInfoWindow(Marker marker) {

        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.harry_map_marker_info_window, null);

        LatLng latLng = marker.getPosition();

        TextView tvLat = view.findViewById(R.id.tv_lat);
        LinearLayout popup = view.findViewById(R.id.popup);
        ImageView next = view.findViewById(R.id.next);
        ImageView logo = view.findViewById(R.id.logo);

        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int screenWidth = metrics.widthPixels;

        // Sizes scale from a 1080-pixel-wide design, multiplying before the truncating division.
        // On a 720-pixel screen the popup is 720*550/1080 = 366 by 720*398/1080 = 265 pixels.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams((screenWidth*550)/1080, (screenWidth*398)/1080);
        popup.setLayoutParams(layoutParams1);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams((screenWidth*152)/1080, (screenWidth*152)/1080);
        logo.setLayoutParams(layoutParams2);

        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams((screenWidth*226)/1080, (screenWidth*76)/1080);
        layoutParams3.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams3.topMargin = (screenWidth*25)/1080;
        next.setLayoutParams(layoutParams3);

        // A flag of 1 uses the server lists; any other value uses the database.
        if(HARRY_ChooseCategory.SERVER_FLG == 1) {

            for (int i=0;i<HARRY_ChooseCategory.serv_lat.size();i++)
            {
                // The match is on exact text, so stored values must equal the double's string
                // form. The lists are read at the same index and must run in parallel. The loop
                // never stops early, so the last match wins.
                if(HARRY_ChooseCategory.serv_lat.get(i).equals(latLng.latitude + "") && HARRY_ChooseCategory.serv_longi.get(i).equals(latLng.longitude + "")){
                    url = HARRY_ChooseCategory.serv_url.get(i);
                    area = HARRY_ChooseCategory.serv_area.get(i);
                    category = HARRY_ChooseCategory.serv_category.get(i);

                    HARRY_Constants.area_name = area;
                    HARRY_Constants.vid_url = url;
                    //store the clicked cam Url
                }
            }
        }else{
            // The same text match is done in SQL on the lat and longtitude columns; the activity's
            // dbHelper must already be set.
            Cursor cursor = HARRY_MapActivity.dbHelper.getUrlAreaNameFromLatLong(latLng.latitude+"",latLng.longitude+"");
            if(cursor.moveToFirst()){
                // Each row overwrites the previous one, so with duplicate coordinates the last row
                // wins.
                do {

                    url = cursor.getString(cursor.getColumnIndex("video_url"));
                    area = cursor.getString(cursor.getColumnIndex("area_name"));
                    category = cursor.getString(cursor.getColumnIndex("category"));

                    HARRY_Constants.area_name = area;
                    HARRY_Constants.vid_url = url;
                    Log.e("BBB",url+" "+area);
                    //store the clicked cam Url
                }while (cursor.moveToNext());
            }
            cursor.close();
        }
        tvLat.setTextColor(Color.WHITE);
        tvLat.setText(area);

        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // This is not used while getInfoWindow returns a view, because the map asks for contents
        // only when that method returns null.
        return null;
    }
}
