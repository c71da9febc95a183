/*
 * The single instance is created on first use and kept statically. getLngAndLat only reads cached
 * fixes and never requests new ones, so its result can be old, or null if no enabled provider has
 * one.
 */
package com.symetia.ecg.axd.lib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

/**
 * The phone's last known position (GPS first, then network); null when there is none.
 */
public class LoactionUtils {
    private static LoactionUtils instance;
    private final LocationManager locationManager;

    /**
     * Built from the application context; any context passed to later getInstance calls is
     * ignored.
     */
    private LoactionUtils(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LoactionUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LoactionUtils(context);
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    public Location getLngAndLat() {
        if (locationManager == null) {
            return null;
        }
        try {
            // The true argument limits the list to enabled providers.
            List<String> providers = locationManager.getProviders(true);
            if (providers == null) {
                return null;
            }
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                // When GPS is enabled but has no fix, the method falls through to the network
                // provider.
                if (location != null) {
                    return location;
                }
            }
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                // This can also return null.
                return locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            LogUtils.e("location permission missing: " + e.getMessage());
        }
        return null;
    }
}
