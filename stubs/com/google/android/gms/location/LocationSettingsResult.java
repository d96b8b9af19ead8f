/*
 * Stand-in for Google Play services (the Play services app is a host that is not here).
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Status;

public class LocationSettingsResult {

    public final Status status;

    public LocationSettingsResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
