/*
 * Stand-in for Google Play services (the Play services app is a host that is not here).
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
