// Stand-in for Google Play services' maps API (com.google.android.gms.maps.SupportMapFragment); the
// real one needs Google Play services, absent here. Its view is the plain MapSurface; getMapAsync
// answers on the main looper once that view exists (callbacks asked for earlier wait for it).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private MapSurface surface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        surface = new MapSurface(inflater.getContext());
        return surface;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : pending) {
            getMapAsync(callback);
        }
        pending.clear();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (surface == null) {
            pending.add(callback);
            return;
        }
        GoogleMap map = surface.map;
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
