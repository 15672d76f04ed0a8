// Stand-in for Google Play services' location API (com.google.android.gms.location.SettingsApi);
// the real one needs Google Play services, absent here. LocationServices.SettingsApi answers it.
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface SettingsApi {
    PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request);
}
