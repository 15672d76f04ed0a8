// Stand-in for Google Play services' location API
// (com.google.android.gms.location.LocationSettingsStatusCodes); the real one needs Google Play
// services, absent here. SUCCESS (0) and RESOLUTION_REQUIRED (6) come from basement's
// CommonStatusCodes.
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class LocationSettingsStatusCodes extends CommonStatusCodes {
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;
}
