/*
 * Reads the location once, in the constructor, and never updates it; the getters then return that
 * stored fix or 0.0, so a newer position needs a new instance.
 */
package com.pelvotro.nba.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position, from GPS or else the network. Without one, or without the
 * location permission, both coordinates read 0, which callers take as no position.
 */
public class GPSTracker {

    public Location location;

    public GPSTracker(Context context) {
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // The network fix is tried only when GPS holds no stored fix; both may be null.
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }
}
