// Stand-in for Google Play services (see README): hands on to LocationManager's GPS provider.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {
    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public Location getLastLocation(GoogleApiClient client) {
        return manager(client).getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    /**
     * Only the request's interval and smallest displacement reach the GPS provider here; priority
     * and fastest interval are ignored, unlike the real API.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                       final LocationListener listener) {
        manager(client).requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval,
                request.smallestDisplacement, client.updates = new android.location.LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        listener.onLocationChanged(location);
                    }
                }, Looper.getMainLooper());
    }
}
