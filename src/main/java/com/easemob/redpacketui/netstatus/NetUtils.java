/*
 * Answers network questions from ConnectivityManager's active NetworkInfo. Every public method
 * reads it through activeNetwork and treats a missing manager or missing network as no network.
 */
package com.easemob.redpacketui.netstatus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state of the device, as the red-packet screens ask for it.
 */
public class NetUtils {

    public enum NetStatus {
        NONE, WIFI, MOBILE
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager is reported as no active network instead of throwing.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** A network is there, connected or connecting. */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // isAvailable can be true while the network is still connecting, unlike isConnected below.
        return info != null && info.isAvailable();
    }

    /** A network is there and connected. */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    @SuppressWarnings("deprecation")
    public static NetStatus getNetStatus(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that is only connecting reports NONE.
        if (info == null || !info.isConnected()) {
            return NetStatus.NONE;
        }
        // Any connected type that is not WiFi counts as MOBILE, ethernet included.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetStatus.WIFI : NetStatus.MOBILE;
    }
}
