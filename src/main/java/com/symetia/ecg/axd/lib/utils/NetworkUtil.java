/*
 * getNetworkType reads the active network once. A missing or disconnected network gives NET_NO and
 * Wi-Fi gives NET_WIFI. Other non-mobile types give NET_UNKNOWN, and mobile networks are graded by
 * subtype. CrashHandler reports both 2G and 3G as "3g".
 */
package com.symetia.ecg.axd.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The kind of network the phone is on, for the feedback reports' network_type.
 */
public class NetworkUtil {

    public enum NetWorkType {
        NET_NO, NET_WIFI, NET_2_G, NET_3_G, NET_4_G, NET_UNKNOWN
    }

    public static NetWorkType getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetWorkType.NET_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetWorkType.NET_WIFI;
        }
        // Non-mobile types such as ethernet reach this branch and give NET_UNKNOWN.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetWorkType.NET_UNKNOWN;
        }
        // The subtype groups: GPRS, EDGE, CDMA, 1xRTT and iDEN give 2G; UMTS, EVDO, HSPA and eHRPD
        // variants give 3G; LTE alone gives 4G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetWorkType.NET_2_G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetWorkType.NET_3_G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetWorkType.NET_4_G;
            // Any subtype not listed, such as NR or an unknown one, gives NET_UNKNOWN.
            default:
                return NetWorkType.NET_UNKNOWN;
        }
    }
}
