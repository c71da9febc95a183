package com.symetia.ecg.axd.lib.collect.otherTools;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Every callback discards its data. LocationHelper registers it only to keep updates requested.
 */
final class EmptyLocationListener implements LocationListener {
    final LocationHelper helper;

    EmptyLocationListener(LocationHelper helper) {
        this.helper = helper;
    }

    public final void onLocationChanged(Location paramLocation) {
    }

    public final void onProviderDisabled(String paramString) {
    }

    public final void onProviderEnabled(String paramString) {
    }

    public final void onStatusChanged(String paramString, int paramInt,
                                      Bundle paramBundle) {
    }
}
