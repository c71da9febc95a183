/*
 * Reports whether the device has an active, connected network.
 */
package com.rennevex.knxandinstitution.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ProjectUtil {

    /**
     * 判断是否有可用的网络连接
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        // A null Context or a missing ConnectivityManager both count as offline.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // With no active network the info is null. A network that is still connecting does not
        // count as available.
        return info != null && info.isConnected();
    }
}
