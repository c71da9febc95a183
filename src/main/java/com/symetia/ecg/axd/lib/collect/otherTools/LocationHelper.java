/*
 * Returns the device's last known position as a "longitude,latitude" string, preferring GPS and
 * falling back to the network provider. Nothing waits for a fresh fix. When the network provider
 * is used, an update request is registered with an ignoring listener and the cached fix is read at
 * once, so a later call may find a fix that this call did not. Without an enabled provider or a
 * cached fix, the default string is returned.
 */
package com.symetia.ecg.axd.lib.collect.otherTools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import java.util.List;

public final class LocationHelper {
    /**
     * There is one listener per helper, so repeated network requests reuse it, and Android
     * replaces the earlier request rather than adding another.
     */
    LocationListener locationListener = new EmptyLocationListener(this);

    /**
     * 获取当前位置经纬度
     */
    @SuppressLint("MissingPermission")
    public final String getLocation(Context context) {
        // Returned unchanged when no provider is enabled or when no provider has a cached fix.
        String location = "0.0,0.0";// 默认位置
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);// 获取位置服务
        List<String> providers = locationManager.getProviders(true); // 获取服务列表
        if (providers != null && providers.size() > 0) {
            String provider;
            for (int i = 0; i < providers.size(); i++) { // 测试
                Log.v("providers", providers.get(i));
            }
            // GPS wins whenever it is enabled; the network provider is consulted only if GPS is
            // absent or has no cached fix.
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;

                Location lastLocation = locationManager.getLastKnownLocation(provider);
                if (lastLocation != null) {
                    double lat = lastLocation.getLatitude();// 纬度
                    double lng = lastLocation.getLongitude();// 经度
                    // Longitude comes first: latitude 31.2 and longitude 121.5 give "121.5,31.2".
                    location = lng + "," + lat;
                } else {
                    if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                        provider = LocationManager.NETWORK_PROVIDER;
                        // Requests updates so the network provider starts producing fixes, but the
                        // value returned here still comes only from getLastKnownLocation. The main
                        // looper delivers them, so a thread without a looper may call this too.
                        locationManager.requestLocationUpdates(provider, 0, 0,
                                locationListener, Looper.getMainLooper());
                        lastLocation = locationManager.getLastKnownLocation(provider);
                        if (lastLocation != null) {
                            double lat = lastLocation.getLatitude();// 纬度
                            double lng = lastLocation.getLongitude();// 经度
                            location = lng + "," + lat;
                        }
                    }
                }
            } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
                locationManager.requestLocationUpdates(provider, 0, 0,
                        locationListener, Looper.getMainLooper());
                Location lastLocation = locationManager.getLastKnownLocation(provider);
                if (lastLocation != null) {
                    double lat = lastLocation.getLatitude();// 纬度
                    double lng = lastLocation.getLongitude();// 经度
                    location = lng + "," + lat;
                }
            }

            return location;
        }
        return location;
    }
}
