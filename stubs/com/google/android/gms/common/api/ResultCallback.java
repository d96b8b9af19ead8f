/*
 * Stand-in for Google Play services (the Play services app is a host that is not here).
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
