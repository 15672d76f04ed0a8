/*
 * Binds parallel string lists of camera entries (area name, video URL, category and others, all
 * read at the same position) to grid cards sized from the screen width. Tapping a card pulls a
 * video id out of the URL into the static HARRY_Constants.play_vid_url, copies mVal into
 * HARRY_ChooseCategory.ACT_NO, and opens YTPlayerActivity, first showing the host activity's
 * interstitial ad when one is loaded. The heart icon flips a favourite flag kept in AppPreferences
 * under the area name and then rebinds every row. The host must be HARRY_AllCamsActivity when
 * HARRY_AllCamsActivity.showActivity is 1 and HARRY_FavListActivity otherwise, because the click
 * code casts mContext to one of them.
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

import com.google.android.gms.ads.AdListener;

import harry.bmd.liveearthmaphdlivecam.AppOpenManager;
import harry.bmd.liveearthmaphdlivecam.AppPreferences;
import harry.bmd.liveearthmaphdlivecam.YTPlayerActivity;
import harry.bmd.liveearthmaphdlivecam.DBHelper.HARRY_Database;
import harry.bmd.liveearthmaphdlivecam.HARRY_AllCamsActivity;
import harry.bmd.liveearthmaphdlivecam.HARRY_AppPreferences;
import harry.bmd.liveearthmaphdlivecam.HARRY_ChooseCategory;
import harry.bmd.liveearthmaphdlivecam.HARRY_FavListActivity;
import harry.bmd.liveearthmaphdlivecam.R;
import harry.bmd.liveearthmaphdlivecam.Utils.HARRY_Constants;

import java.util.ArrayList;

public class HARRY_CamsAdapter extends RecyclerView.Adapter<HARRY_CamsAdapter.Holder> {

    Context mContext;
    /**
     * Parallel lists where entry i of each describes the same camera; getItemCount takes the
     * length from area_arry alone, so the other lists read during binding must hold at least as
     * many entries or binding throws IndexOutOfBoundsException.
     */
    ArrayList<String> area_arry, url_arry, cat_arry, lat_arry, longtitide_arry, id_arry,
            fav_arry;

    HARRY_Database DBhelper;
    String s, favlist;
    /**
     * Screen code copied into HARRY_ChooseCategory.ACT_NO when a card is tapped; the value 4 also
     * makes the heart handler call back into HARRY_FavListActivity.
     */
    int mVal;
    HARRY_AppPreferences preferences;
    AppPreferences favPreferences;

    public HARRY_CamsAdapter(Context mContext, ArrayList<String> area_arry,
                             ArrayList<String> url_arry, ArrayList<String> cat_arry,
                             ArrayList<String> lat_arry, ArrayList<String> longtitide_arry,
                             ArrayList<String> id_arry, ArrayList<String> fav_arry, int mVal) {
        this.mContext = mContext;
        this.area_arry = area_arry;
        this.url_arry = url_arry;
        this.cat_arry = cat_arry;
        this.lat_arry = lat_arry;
        this.longtitide_arry = longtitide_arry;
        this.id_arry = id_arry;
        this.fav_arry = fav_arry;
        this.mVal = mVal;
        preferences = new HARRY_AppPreferences(mContext);

    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.harry_cats_items, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {

        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int wt = displayMetrics.widthPixels;
        // Recreated on every bind and stored in the field, so both click handlers use whichever
        // instance the latest bind created.
        favPreferences = new AppPreferences(mContext);

        // Sizes scale from a 1080-pixel-wide reference with integer division, which truncates; on
        // a 720-pixel-wide screen the card is 482*720/1080 = 321 by 500*720/1080 = 333 pixels,
        // with a 30-pixel top and 20-pixel left margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wt * 482 / 1080, wt * 500 / 1080);
        params.topMargin = wt * 45 / 1080;
        params.leftMargin = wt * 30 / 1080;
        holder.box.setLayoutParams(params);

        // Image height 366 plus strip height 134 equals the card's 500, so the two fill the card,
        // give or take a pixel lost to truncation (244 + 89 = 333 at 720 wide).
        LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(wt * 482 / 1080, wt * 366 / 1080);
        holder.img.setLayoutParams(paramsImg);

        LinearLayout.LayoutParams paramspatto = new LinearLayout.LayoutParams(wt * 482 / 1080, wt * 134 / 1080);
        holder.patto.setLayoutParams(paramspatto);

        LinearLayout.LayoutParams paramsHeart = new LinearLayout.LayoutParams(wt * 60 / 1080, wt * 56 / 1080);
        paramsHeart.gravity = Gravity.CENTER;
        holder.fav.setLayoutParams(paramsHeart);


        holder.area.setText(area_arry.get(position));
        // Categories are matched case-insensitively against a fixed set of names; any value not in
        // the chain gets the fallback elseicon.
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


        // The listener captures position as it was at bind time and reads the lists at that index
        // when tapped, so any change to the lists must be followed by a notify call to rebind rows
        // with fresh positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A URL of exactly 32 characters passes substring without throwing and leaves
                // play_vid_url empty; from 33 characters up the first branch is taken whatever the
                // URL's form.
                try {

                    // The first attempt drops the first 32 characters of the URL. A shorter URL
                    // throws, and the text after "?v=", or after the last "/" of a short link, is
                    // used instead.
                    HARRY_Constants.play_vid_url = url_arry.get(position).substring(32);
                    Log.e("url",HARRY_Constants.play_vid_url);
                } catch (Exception e) {
                    // For example "a/b?v=abc" splits into "a", "b", "abc", and the last piece
                    // "abc" becomes the id.
                    String[] parts = url_arry.get(position).split("\\?v=|/");
                    HARRY_Constants.play_vid_url = parts[parts.length - 1];
                    Log.e("url",HARRY_Constants.play_vid_url);
                }
                // Set before either path below opens the player, so the value is in place on both.
                HARRY_ChooseCategory.ACT_NO = mVal;
                // showActivity decides which host class mContext is cast to; if it does not match
                // the real host, the tap throws ClassCastException.
                if (HARRY_AllCamsActivity.showActivity == 1) {
                    if (((HARRY_AllCamsActivity) mContext).interstitialAd.isLoaded()) {

                        // Raised before show() and lowered in onAdClosed, so it brackets the time
                        // the interstitial is on screen.
                        AppOpenManager.needToShow = true;
                        ((HARRY_AllCamsActivity) mContext).interstitialAd.setAdListener(new AdListener() {
                            // Navigation lives in onAdClosed, so the player opens only after the
                            // ad is dismissed; the host then loads a fresh interstitial for the
                            // next tap.
                            @Override
                            public void onAdClosed() {
                                AppOpenManager.needToShow = false;
                                Intent gotoActivity = new Intent(mContext, YTPlayerActivity.class);
                                mContext.startActivity(gotoActivity);
                                ((HARRY_AllCamsActivity) mContext).loadInterstitial();

                            }
                        });
                        ((HARRY_AllCamsActivity) mContext).interstitialAd.show();
                    } else {
                        // No ad ready, so the player opens at once and AppOpenManager.needToShow
                        // is left unchanged.
                        Intent gotoActivity = new Intent(mContext, YTPlayerActivity.class);
                        mContext.startActivity(gotoActivity);
                    }
                } else {
                    if (((HARRY_FavListActivity) mContext).interstitialAd.isLoaded()) {


                        AppOpenManager.needToShow = true;
                        ((HARRY_FavListActivity) mContext).interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                AppOpenManager.needToShow = false;
                                Intent gotoActivity = new Intent(mContext, YTPlayerActivity.class);
                                mContext.startActivity(gotoActivity);
                                ((HARRY_FavListActivity) mContext).loadInterstitial();
                            }
                        });
                        ((HARRY_FavListActivity) mContext).interstitialAd.show();
                    } else {
                        Intent gotoActivity = new Intent(mContext, YTPlayerActivity.class);
                        mContext.startActivity(gotoActivity);
                    }
                }

            }
        });

        // Favourite state is looked up by area name, so two entries with the same name share one
        // heart state.
        if (favPreferences.isFavourite(area_arry.get(position))) {
            holder.fav.setImageResource(R.drawable.heart_press);
        } else {
            holder.fav.setImageResource(R.drawable.heart_unpress);
        }

        holder.fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the flag again at tap time and stores its inverse.
                if (favPreferences.isFavourite(area_arry.get(position))) {
                    favPreferences.setFavourite(area_arry.get(position), false);
                } else {
                    favPreferences.setFavourite(area_arry.get(position), true);
                }

                // On the favourites screen the host is notified first, then every row is rebound
                // so all hearts redraw from preferences.
                if (mVal == 4) {
                    ((HARRY_FavListActivity) mContext).myfavclick();
                }
                notifyDataSetChanged();

            }
        });


    }

    @Override
    public int getItemCount() {

        return area_arry.size();
    }

    /**
     * Finds the card's views once when a row layout is inflated; onBindViewHolder only resizes and
     * fills them.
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
