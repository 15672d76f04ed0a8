// Stand-in for Google Mobile Ads' AdRequest: carries nothing, since no ad is ever requested.
package com.google.android.gms.ads;

public class AdRequest {
}
