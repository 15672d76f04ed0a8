/*
 * Lists favourite cams in a grid, drawing one tile per entry from parallel lists (area_arry,
 * url_arry, cat_arry and cams) read at the same position, while the item count comes from cams
 * alone. Tapping a tile stores a video id in the shared HARRY_Constants.play_vid_url, sets
 * HARRY_ChooseCategory.ACT_NO and opens YTPlayerActivity. Tapping the heart adds or removes the
 * cam's area name in a comma-terminated string kept through HARRY_AppPreferences, then rebinds
 * every row so each heart is redrawn from that string.
 */
package harry.bmd.liveearthmaphdlivecam.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import harry.bmd.liveearthmaphdlivecam.YTPlayerActivity;
import harry.bmd.liveearthmaphdlivecam.DBHelper.HARRY_DB;
import harry.bmd.liveearthmaphdlivecam.DBHelper.HARRY_Database;
import harry.bmd.liveearthmaphdlivecam.HARRY_AppPreferences;
import harry.bmd.liveearthmaphdlivecam.HARRY_ChooseCategory;
import harry.bmd.liveearthmaphdlivecam.R;
import harry.bmd.liveearthmaphdlivecam.Utils.HARRY_Constants;

import java.util.ArrayList;

public class HARRY_CamsFavAdapter extends RecyclerView.Adapter<HARRY_CamsFavAdapter.Holder> {

    /**
     * Used for inflating, screen metrics and starting activities, and passed to
     * HARRY_AppPreferences in the constructor.
     */
    Context mContext;
    ArrayList<String> area_arry;
    ArrayList<String> url_arry;
    ArrayList<HARRY_DB> cams;
    ArrayList<String> cat_arry;
    HARRY_Database DBhelper;
    HARRY_AppPreferences preferences;
    /**
     * Shared by all rows: each bind reloads it from preferences, and each heart tap rewrites it
     * and saves it back.
     */
    String favlist;

    public HARRY_CamsFavAdapter(Context mContext, ArrayList<String> area_arry, ArrayList<String> url_arry, ArrayList<String> cat_arry,ArrayList<HARRY_DB> cams) {
        this.mContext = mContext;
        this.area_arry = area_arry;
        this.url_arry = url_arry;
        this.cat_arry = cat_arry;
        this.cams = cams;
        preferences=new HARRY_AppPreferences(mContext);

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.harry_cats_items, parent, false);

        return new Holder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {

        // Sizes are scaled from a 1080-pixel-wide design with integer division, so at w = 720 the
        // box becomes 436*720/1080 = 290 by 428*720/1080 = 285, with margins of 30 at the top and
        // 20 on the left.
        int w = mContext.getResources().getDisplayMetrics().widthPixels;

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(w * 436 / 1080, w * 428 / 1080);
        param.topMargin = w * 45 / 1080;
        param.leftMargin = w * 30 / 1080;
        holder.box.setLayoutParams(param);

        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(w * 220 / 1080, w * 220 / 1080);
        holder.img.setLayoutParams(param1);

        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(w * 482 / 1080, w * 134 / 1080);
        holder.patto.setLayoutParams(param2);

        holder.area.setText(area_arry.get(position));
        // Category names are matched ignoring case, so "Beach" and "BEACH" both get the beach
        // icon, and any name not listed falls through to elseicon.
        if(cat_arry.get(position).equalsIgnoreCase("beach"))
        {
            holder.img.setImageResource(R.drawable.beach_icon);

        }else if(cat_arry.get(position).equalsIgnoreCase("street"))
        {
            holder.img.setImageResource(R.drawable.streetview_icon);

        }else if(cat_arry.get(position).equalsIgnoreCase("bar"))
        {
            holder.img.setImageResource(R.drawable.bar_icon);

        }else if(cat_arry.get(position).equalsIgnoreCase("animals"))
        {
            holder.img.setImageResource(R.drawable.animal_icon);

        }else if(cat_arry.get(position).equalsIgnoreCase("temple"))
        {
            holder.img.setImageResource(R.drawable.temple_icon);

        }else if(cat_arry.get(position).equalsIgnoreCase("library"))
        {
            holder.img.setImageResource(R.drawable.library_icon);

        }else if(cat_arry.get(position).equalsIgnoreCase("panorama"))
        {
            holder.img.setImageResource(R.drawable.panorama_icon);

        }else if(cat_arry.get(position).equalsIgnoreCase("aquarium"))
        {
            holder.img.setImageResource(R.drawable.aquarium_icon);

        }else if(cat_arry.get(position).equalsIgnoreCase("city"))
        {
            holder.img.setImageResource(R.drawable.city_icon);

        }else if(cat_arry.get(position).equalsIgnoreCase("boats"))
        {
            holder.img.setImageResource(R.drawable.boat_icon);

        }else if(cat_arry.get(position).equalsIgnoreCase("sea"))
        {
            holder.img.setImageResource(R.drawable.sea_icon);

        }else if(cat_arry.get(position).equalsIgnoreCase("airpot"))
        {
            holder.img.setImageResource(R.drawable.airport_icon);

        }else if(cat_arry.get(position).equalsIgnoreCase("traffic"))
        {
            holder.img.setImageResource(R.drawable.traffic_icon);

        }else if(cat_arry.get(position).equalsIgnoreCase("business"))
        {
            holder.img.setImageResource(R.drawable.business_icon);

        }else if(cat_arry.get(position).equalsIgnoreCase("bridge"))
        {
            holder.img.setImageResource(R.drawable.bridge_icon);

        }else if(cat_arry.get(position).equalsIgnoreCase("garden"))
        {
            // The "garden" category uses the fountain drawable.
            holder.img.setImageResource(R.drawable.fountain_icon );

        }else
        {
            holder.img.setImageResource(R.drawable.elseicon );

        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Drops the first 32 characters of the stored URL. If the URL is shorter than
                    // 32 characters, substring throws, and the catch takes the text after "?v=",
                    // or after the last "/" of a short link, instead.
                    HARRY_Constants.play_vid_url = url_arry.get(position).substring(32);
                    Log.e("url", HARRY_Constants.play_vid_url);
                } catch (Exception e) {
                    String[] parts = url_arry.get(position).split("\\?v=|/");
                    HARRY_Constants.play_vid_url = parts[parts.length - 1];
                    Log.e("url", HARRY_Constants.play_vid_url);
                }
                HARRY_ChooseCategory.ACT_NO =4;
                mContext.startActivity(new Intent(mContext, YTPlayerActivity.class));
            }
        });

        favlist = preferences.getList();
        // The favourite key is the area name from cams, not the text from area_arry, though both
        // are read at the same position.
        final String name = cams.get(position).getAreaName();

        // Matching on name between commas (the list's start counts as one) tells a stored entry
        // apart from the end of a longer name, such as "Paris," inside "New Paris,".
        if (("," + favlist).contains("," + name + ",")) {
            holder.fav.setImageResource(R.drawable.heart_press);
        } else {
            holder.fav.setImageResource(R.drawable.heart_unpress);
        }

        holder.fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (("," + favlist).contains("," + name + ",")) {
                    // Removal example: with favlist "A,B,C," and name "B", the string ",A,B,C,"
                    // becomes ",A,C," and then "A,C,". Because replace acts on every match, a name
                    // stored twice is removed in full.
                    favlist = ("," + favlist).replace("," + name + ",", ",").substring(1);
                    preferences.setList(favlist);
                } else {
                    // Each entry is stored with a trailing comma, so an empty list becomes "A,"
                    // and the comma-bounded test above finds it on the next bind.
                    favlist = favlist + name + ",";
                    preferences.setList(favlist);
                }
                // This rebinds every row rather than one, so each row reloads favlist from
                // preferences and redraws its heart.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        // Positions run only up to cams.size(), so the three string lists must hold at least as
        // many entries or binding throws.
        return cams.size();
    }

    /**
     * The holder keeps the views from harry_cats_items so that onBindViewHolder can resize them
     * and set their content without searching the layout again.
     */
    public class Holder extends RecyclerView.ViewHolder {
        LinearLayout box;
        ImageView img,fav;
        TextView area;
        LinearLayout patto;

        public Holder(@NonNull View itemView) {
            super(itemView);

            box = itemView.findViewById(R.id.box);
            img = itemView.findViewById(R.id.img);
            area = itemView.findViewById(R.id.area);
            fav = itemView.findViewById(R.id.fav);

            patto = itemView.findViewById(R.id.patto);
        }
    }
}
