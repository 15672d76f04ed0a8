// Stand-in for Google Play services' Api token (com.google.android.gms.common.api.Api), which
// play-services-basement lacks; the real client API needs Google Play services, absent here.
package com.google.android.gms.common.api;

public final class Api {
}
