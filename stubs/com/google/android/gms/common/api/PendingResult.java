// Stand-in for Google Play services' PendingResult, which play-services-basement lacks; the real one
// needs Google Play services, absent here. The result is known at once and handed to the callback
// on the main looper, as the real one does.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }
}
