// Stand-in for Google Play services' maps API (com.google.android.gms.maps.CameraUpdate); the real
// one needs Google Play services, absent here. It turns the current camera into the next one.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Move {
        CameraPosition apply(CameraPosition camera, Projection projection);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
