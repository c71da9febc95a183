/*
 * Records one location fix in Sputil under latitude and longitude and then stops itself. On each
 * start it checks location permission, uses GPS if enabled and otherwise the network provider, and
 * asks for updates. If there is a last known location, it saves that at once. The first update
 * overwrites the saved values and ends the service, and onDestroy removes the listener.
 */
package com.rennevex.knxandinstitution.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.rennevex.knxandinstitution.utils.Sputil;

/**
 * 定位服务：取得位置后把经纬度存到 "latitude"/"longitude"，然后停止。
 */
public class GPSService extends Service {
    private LocationManager locationManager;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            saveLocation(location);
            stopSelf();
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

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without either fine or coarse permission the service stops at once and saves nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            stopSelf();
            // With START_NOT_STICKY the system does not recreate the service after killing it.
            return START_NOT_STICKY;
        }
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        Location last = locationManager.getLastKnownLocation(provider);
        if (last != null) {
            // The cached fix is saved right away, so readers may see an older position until a
            // fresh update arrives.
            saveLocation(last);
        }
        // Asks for updates at most every 1000 ms with no minimum distance; the first one is enough
        // because the listener stops the service.
        locationManager.requestLocationUpdates(provider, 1000, 0, listener);
        return START_NOT_STICKY;
    }

    private void saveLocation(Location location) {
        // Coordinates are stored as decimal strings, so 31.2304 becomes "31.2304".
        Sputil.save(this, "latitude", location.getLatitude() + "");
        Sputil.save(this, "longitude", location.getLongitude() + "");
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            // Unregisters the listener so no update arrives after the service has ended.
            locationManager.removeUpdates(listener);
        }
        super.onDestroy();
    }
}
