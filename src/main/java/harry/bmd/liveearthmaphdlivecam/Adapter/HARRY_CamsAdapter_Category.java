/*
 * Binds parallel string lists of camera entries to grid cards for a category screen, using the
 * same width-based sizing and category icons as HARRY_CamsAdapter. Tapping a card pulls a video id
 * out of its URL into the static HARRY_Constants.play_vid_url, sets HARRY_ChooseCategory.ACT_NO to
 * 3 and opens YTPlayerActivity directly, with no ad step. The heart flips the AppPreferences
 * favourite flag under the area name and rebinds every row; unlike the other adapter it makes no
 * cast on mContext and no call into a host activity.
 */
package harry.bmd.liveearthmaphdlivecam.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import harry.bmd.liveearthmaphdlivecam.AppPreferences;
import harry.bmd.liveearthmaphdlivecam.YTPlayerActivity;
import harry.bmd.liveearthmaphdlivecam.DBHelper.HARRY_DB;
import harry.bmd.liveearthmaphdlivecam.DBHelper.HARRY_Database;
import harry.bmd.liveearthmaphdlivecam.HARRY_AppPreferences;
import harry.bmd.liveearthmaphdlivecam.HARRY_ChooseCategory;
import harry.bmd.liveearthmaphdlivecam.R;
import harry.bmd.liveearthmaphdlivecam.Utils.HARRY_Constants;
import harry.bmd.liveearthmaphdlivecam.Utils.HARRY_onFavClick;

import java.util.ArrayList;

public class HARRY_CamsAdapter_Category extends RecyclerView.Adapter<HARRY_CamsAdapter_Category.Holder> {

    Context mContext;
    /**
     * Parallel lists read at the adapter position; area_arry sets the row count, so each other
     * list must be at least as long.
     */
    ArrayList<String> area_arry, url_arry, cat_arry, lat_arry, longtitide_arry, id_arry;

    HARRY_Database DBhelper;
    ArrayList<HARRY_DB> cams;
    String s, favlist;

    HARRY_onFavClick onFavClick;
    HARRY_AppPreferences preferences;
    AppPreferences favPreferences;

    public HARRY_CamsAdapter_Category(Context mContext, ArrayList<String> area_arry,
                                      ArrayList<String> url_arry, ArrayList<String> cat_arry,
                                      ArrayList<HARRY_DB> cams, ArrayList<String> lat_arry, ArrayList<String> longtitide_arry,
                                      ArrayList<String> id_arry, HARRY_onFavClick onFavClick) {
        this.mContext = mContext;
        this.area_arry = area_arry;
        this.url_arry = url_arry;
        this.cat_arry = cat_arry;
        this.lat_arry = lat_arry;
        this.longtitide_arry = longtitide_arry;
        this.id_arry = id_arry;
        this.cams = cams;
        this.onFavClick = onFavClick;
        preferences = new HARRY_AppPreferences(mContext);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.harry_cats_items_category, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {

        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int wt = displayMetrics.widthPixels;
        // Recreated on every bind; the heart handler uses the field as it stands at tap time.
        favPreferences = new AppPreferences(mContext);
        String s = area_arry.get(position);
        String s1 = url_arry.get(position);
        String s2 = lat_arry.get(position);
        String s3 = longtitide_arry.get(position);
        String s4 = cat_arry.get(position);
        // Every id_arry entry must be a decimal integer such as "42"; a value like "4a" throws
        // NumberFormatException and the bind fails.
        int s5 = Integer.parseInt(id_arry.get(position));
        // Same 1080-reference scaling: on a 1440-pixel-wide screen the card is 482*1440/1080 = 642
        // by 500*1440/1080 = 666 pixels, with margins of 60 on top and 40 on the left.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wt * 482 / 1080, wt * 500 / 1080);
        params.topMargin = wt * 45 / 1080;
        params.leftMargin = wt * 30 / 1080;
        holder.box.setLayoutParams(params);

        LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(wt * 482 / 1080, wt * 366 / 1080);
        holder.img.setLayoutParams(paramsImg);

        LinearLayout.LayoutParams paramspatto = new LinearLayout.LayoutParams(wt * 482 / 1080, wt * 134 / 1080);
        holder.patto.setLayoutParams(paramspatto);

        // The heart is 60 by 56 reference pixels, centred in its parent; at a width of 1080 the
        // reference sizes are used unchanged.
        LinearLayout.LayoutParams paramsHeart = new LinearLayout.LayoutParams(wt * 60 / 1080, wt * 56 / 1080);
        paramsHeart.gravity = Gravity.CENTER;
        holder.fav.setLayoutParams(paramsHeart);


        holder.area.setText(area_arry.get(position));
        // Case-insensitive matches pick a category icon; any category not in the chain falls back
        // to elseicon.
        if (cat_arry.get(position).equalsIgnoreCase("beach")) {
            holder.img.setImageResource(R.drawable.beach_icon);
        } else if (cat_arry.get(position).equalsIgnoreCase("street")) {
            holder.img.setImageResource(R.drawable.streetview_icon);
        } else if (cat_arry.get(position).equalsIgnoreCase("bar")) {
            holder.img.setImageResource(R.drawable.bar_icon);
        } else if (cat_arry.get(position).equalsIgnoreCase("animals")) {
            holder.img.setImageResource(R.drawable.animal_icon);
        } else if (cat_arry.get(position).equalsIgnoreCase("temple")) {
            holder.img.setImageResource(R.drawable.temple_icon);
        } else if (cat_arry.get(position).equalsIgnoreCase("library")) {
            holder.img.setImageResource(R.drawable.library_icon);
        } else if (cat_arry.get(position).equalsIgnoreCase("panorama")) {
            holder.img.setImageResource(R.drawable.panorama_icon);
        } else if (cat_arry.get(position).equalsIgnoreCase("aquarium")) {
            holder.img.setImageResource(R.drawable.aquarium_icon);
        } else if (cat_arry.get(position).equalsIgnoreCase("city")) {
            holder.img.setImageResource(R.drawable.city_icon);
        } else if (cat_arry.get(position).equalsIgnoreCase("boats")) {
            holder.img.setImageResource(R.drawable.boat_icon);
        } else if (cat_arry.get(position).equalsIgnoreCase("sea")) {
            holder.img.setImageResource(R.drawable.sea_icon);
        } else if (cat_arry.get(position).equalsIgnoreCase("airpot")) {
            holder.img.setImageResource(R.drawable.airport_icon);
        } else if (cat_arry.get(position).equalsIgnoreCase("traffic")) {
            holder.img.setImageResource(R.drawable.traffic_icon);
        } else if (cat_arry.get(position).equalsIgnoreCase("business")) {
            holder.img.setImageResource(R.drawable.business_icon);
        } else if (cat_arry.get(position).equalsIgnoreCase("bridge")) {
            holder.img.setImageResource(R.drawable.bridge_icon);
        } else if (cat_arry.get(position).equalsIgnoreCase("garden")) {
            holder.img.setImageResource(R.drawable.fountain_icon);
        } else {
            holder.img.setImageResource(R.drawable.elseicon);
        }

        // The listener captures the bind-time position, so the lists must not change without a
        // notify call, or a tap reads a stale index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("babs", url_arry.get(position));
                // Under 32 characters substring throws and the catch takes over; exactly 32 gives
                // an empty id without reaching the catch.
                try {

                    // This drops the first 32 characters. If the URL is shorter, the handler takes
                    // the part after "?v=", or after the last "/" of a short link.
                    HARRY_Constants.play_vid_url = url_arry.get(position).substring(32);
                    Log.e("url",HARRY_Constants.play_vid_url);
                } catch (Exception e) {
                    // split drops trailing empty strings, so a URL ending in "/" yields the
                    // segment before that slash, e.g. "a/b/" gives "b".
                    String[] parts = url_arry.get(position).split("\\?v=|/");
                    HARRY_Constants.play_vid_url = parts[parts.length - 1];
                    Log.e("url",HARRY_Constants.play_vid_url);
                }
                // A fixed screen code of 3, written before the player is started.
                HARRY_ChooseCategory.ACT_NO = 3;
                Intent gotoActivity = new Intent(mContext, YTPlayerActivity.class);
                mContext.startActivity(gotoActivity);

            }
        });


        // Keyed by area name, so entries sharing a name share one favourite flag.
        if (favPreferences.isFavourite(area_arry.get(position))) {
            holder.fav.setImageResource(R.drawable.heart_press);
        } else {
            holder.fav.setImageResource(R.drawable.heart_unpress);
        }

        holder.fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Flips the flag as read at tap time.
                if (favPreferences.isFavourite(area_arry.get(position))) {
                    favPreferences.setFavourite(area_arry.get(position), false);
                } else {
                    favPreferences.setFavourite(area_arry.get(position), true);
                }
                // Rebinds all rows so every heart, including those of other entries with the same
                // area name, redraws from preferences.
                notifyDataSetChanged();

            }
        });
    }

    @Override
    public int getItemCount() {

        return area_arry.size();
    }

    /**
     * Finds the card's views once per inflated row; binding only resizes and fills them.
     */
    public class Holder extends RecyclerView.ViewHolder {
        LinearLayout box, patto;

        ImageView img, fav;
        TextView area;

        public Holder(View itemView) {
            super(itemView);
            box = itemView.findViewById(R.id.box);
            img = itemView.findViewById(R.id.img);
            area = itemView.findViewById(R.id.area);
            fav = itemView.findViewById(R.id.fav);
            patto = itemView.findViewById(R.id.patto);
        }

    }
}
