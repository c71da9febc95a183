/*
 * Receives location callbacks and ignores every one. LocationHelper passes it to
 * requestLocationUpdates so that a provider gets an active request, while positions are read only
 * from getLastKnownLocation.
 */
package com.symetia.ecg.axd.lib.collect.otherTools;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class EmptyLocationListener implements LocationListener {
    final LocationHelper helper;

    EmptyLocationListener(LocationHelper helper) {
        this.helper = helper;
    }

    public final void onLocationChanged(Location location) {
    }

    public final void onProviderDisabled(String provider) {
    }

    public final void onProviderEnabled(String provider) {
    }

    public final void onStatusChanged(String provider, int status,
                                      Bundle extras) {
    }
}
