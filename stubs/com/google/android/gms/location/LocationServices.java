/*
 * Stand-in for Google Play services (the Play services app is a host that is not here): the fused
 * location provider and the settings check, served by the device's LocationManager. Updates come
 * from its GPS provider; the settings are met when that provider is on.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class LocationServices {

    public static final Object API = new Object();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
    public static final SettingsApi SettingsApi = new SettingsApi();

    public static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static class FusedLocationProviderApi {

        /** The last GPS fix, else the network one, or null when there is none. */
        public Location getLastLocation(GoogleApiClient client) throws SecurityException {
            LocationManager manager = locationManager(client);
            Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                           final LocationListener listener) throws SecurityException {
            android.location.LocationListener bridge = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            // Unlike Play services, which calls back on the calling thread's looper, fixes here
            // always come on the main looper and from GPS alone.
            locationManager(client).requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0, bridge, Looper.getMainLooper());
            client.locationListeners.add(bridge);
        }
    }

    public static class SettingsApi {

        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
            boolean gpsOn = locationManager(client).isProviderEnabled(LocationManager.GPS_PROVIDER);
            // Decided at once by the GPS switch alone; Play services weighs every request and can
            // answer SETTINGS_CHANGE_UNAVAILABLE, which never comes here.
            return new PendingResult<>(new LocationSettingsResult(new Status(
                    gpsOn ? LocationSettingsStatusCodes.SUCCESS : LocationSettingsStatusCodes.RESOLUTION_REQUIRED)));
        }
    }
}
