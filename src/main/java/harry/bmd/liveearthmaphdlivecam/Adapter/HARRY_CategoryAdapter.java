/*
 * Shows a grid of category images; tapping one records that category's name in
 * HARRY_Constants.cat_name and opens HARRY_CategoryCamActivity. If the host activity's
 * interstitial ad is loaded, the ad is shown first and navigation waits until it closes. The
 * context must be a HARRY_CategoryActivity, because the click handler casts it to reach the ad.
 */
package harry.bmd.liveearthmaphdlivecam.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;

import harry.bmd.liveearthmaphdlivecam.AppOpenManager;
import harry.bmd.liveearthmaphdlivecam.HARRY_CategoryActivity;
import harry.bmd.liveearthmaphdlivecam.HARRY_CategoryCamActivity;
import harry.bmd.liveearthmaphdlivecam.R;
import harry.bmd.liveearthmaphdlivecam.Utils.HARRY_Constants;

import java.util.ArrayList;

public class HARRY_CategoryAdapter extends RecyclerView.Adapter<HARRY_CategoryAdapter.Holder> {

    Context mContext;
    ArrayList<String> cat_arry;
    /**
     * Each image resource is read at the same position as cat_arry, which sets the item count, so
     * this list must be at least as long.
     */
    ArrayList<Integer>cat_imgs;

    public HARRY_CategoryAdapter(Context mContext, ArrayList<String> cat_arry, ArrayList<Integer> cat_imgs) {
        this.mContext = mContext;
        this.cat_arry = cat_arry;
        this.cat_imgs = cat_imgs;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v=LayoutInflater.from(mContext).inflate(R.layout.harry_cams_items,parent,false);

        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {

        int w = mContext.getResources().getDisplayMetrics().widthPixels;

        // At w = 1080 the box is exactly 476 by 258 pixels. Narrower screens shrink it in
        // proportion, with integer division rounding down.
        LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(w*476/1080, w*258/1080);
        param.topMargin = w*45/1080;
        param.leftMargin = w*30/1080;
        holder.box.setLayoutParams(param);

        holder.img.setImageResource(cat_imgs.get(position));

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast throws ClassCastException if the adapter was built with any other kind
                // of context.
                if(((HARRY_CategoryActivity)mContext).interstitialAd.isLoaded())
                {
                    // AppOpenManager.needToShow is set to true just before the ad is shown and
                    // back to false once it closes.
                    AppOpenManager.needToShow=true;

                    ((HARRY_CategoryActivity)mContext).interstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {

                            AppOpenManager.needToShow=false;

                            HARRY_Constants.cat_name=cat_arry.get(position);
                            mContext.startActivity(new Intent(mContext, HARRY_CategoryCamActivity.class));

                            ((HARRY_CategoryActivity)mContext).loadInterstitial();

                        }
                    });
                    ((HARRY_CategoryActivity)mContext).interstitialAd.show();
                }
               else
                {
                    // When no ad is loaded, the category is recorded and the screen opens straight
                    // away.
                    HARRY_Constants.cat_name=cat_arry.get(position);
                    mContext.startActivity(new Intent(mContext, HARRY_CategoryCamActivity.class));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return cat_arry.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        LinearLayout box;
        ImageView img;
        public Holder(@NonNull View itemView) {
            super(itemView);

            box=itemView.findViewById(R.id.box);

            img=itemView.findViewById(R.id.img);
        }
    }
}
