/*
 * Stand-in for Google Play services (the Play services app is a host that is not here): a result
 * that is handed to its callback on the main looper, as Play services does.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R> {

    public final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
