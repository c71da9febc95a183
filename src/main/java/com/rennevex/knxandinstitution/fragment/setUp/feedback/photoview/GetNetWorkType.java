/*
 * Classifies the active network from ConnectivityManager as none, Wi-Fi or mobile. Mobile is split
 * by whether the network's extra info contains wap in any letter case.
 */
package com.rennevex.knxandinstitution.fragment.setUp.feedback.photoview;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络类型：-1 无网络，1 WIFI，2 wap，3 net（其他移动网络）。
 */
public class GetNetWorkType {

    public static int getAPNType(Context context) {
        int netType = -1;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = networkInfo.getExtraInfo();
            if (extraInfo != null && extraInfo.toLowerCase().contains("wap")) {
                netType = 2;
            } else {
                netType = 3;
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        }
        // Any other active type, such as Ethernet or Bluetooth, keeps -1 and so reads the same as
        // no network.
        return netType;
    }
}
