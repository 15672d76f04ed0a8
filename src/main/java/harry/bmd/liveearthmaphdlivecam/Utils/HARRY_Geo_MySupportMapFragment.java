/*
 * Wraps the map fragment's view in HARRY_Geo_MapWrapperLayout so that a drag listener can see
 * touches on the map.
 */
package harry.bmd.liveearthmaphdlivecam.Utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

public class HARRY_Geo_MySupportMapFragment extends SupportMapFragment {


    public View mOriginalContentView;
    public HARRY_Geo_MapWrapperLayout mMapWrapperLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The map's own view goes inside the wrapper, and the wrapper is what gets attached.
        mOriginalContentView = super.onCreateView(inflater, parent, savedInstanceState);
        mMapWrapperLayout = new HARRY_Geo_MapWrapperLayout(getActivity());
        mMapWrapperLayout.addView(mOriginalContentView);
        return mMapWrapperLayout;
    }

    @Override
    public View getView() {
        // This returns the inner map view, not the wrapper that was attached.
        return mOriginalContentView;
    }

    /**
     * Call this only after onCreateView; before that the wrapper is null and this call throws.
     */
    public void setOnDragListener(HARRY_Geo_MapWrapperLayout.OnDragListener onDragListener) {
        mMapWrapperLayout.setOnDragListener(onDragListener);
    }
}
