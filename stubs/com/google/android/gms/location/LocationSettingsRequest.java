/*
 * Stand-in for Google Play services (the Play services app is a host that is not here): the
 * requests whose settings are checked.
 */
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public class LocationSettingsRequest {

    public final List<LocationRequest> requests;

    LocationSettingsRequest(List<LocationRequest> requests) {
        this.requests = requests;
    }

    public static class Builder {
        public final List<LocationRequest> requests = new ArrayList<>();

        public Builder addLocationRequest(LocationRequest request) {
            requests.add(request);
            return this;
        }

        /** The stand-in shows no dialog of its own, so this changes nothing. */
        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest(requests);
        }
    }
}
