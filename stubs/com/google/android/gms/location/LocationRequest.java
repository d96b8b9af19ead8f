/*
 * Stand-in for Google Play services (the Play services app is a host that is not here): how often
 * updates are wanted. The stand-in asks LocationManager's GPS provider at the given interval.
 */
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    public long interval = 3600000;
    /**
     * Stored only; unlike Play services, nothing here picks a source by it.
     */
    public int priority = PRIORITY_HIGH_ACCURACY;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /** LocationManager has no fastest interval; updates come at the interval. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
