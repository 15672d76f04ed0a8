// Stand-in for Google Play services' location API
// (com.google.android.gms.location.LocationSettingsResponse); the real one needs Google Play
// services, absent here.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Response;

public class LocationSettingsResponse extends Response<LocationSettingsResult> {

    LocationSettingsResponse(LocationSettingsResult result) {
        super(result);
    }
}
