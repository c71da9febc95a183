/*
 * Each method writes only while LOG_SWITCH is true, and always under the one tag. String.valueOf
 * turns a null message into "null" before it reaches Log.
 */
package com.symetia.ecg.axd.lib.utils;

import android.util.Log;

/**
 * The SDK's log helper: one tag, the message only.
 */
public class LogUtils {
    private static final String TAG = "ecg_sdk";
    /**
     * This is public and mutable. Setting it to false silences all five methods at once.
     */
    public static boolean LOG_SWITCH = true;

    public static void v(String msg) {
        if (LOG_SWITCH) {
            Log.v(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (LOG_SWITCH) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (LOG_SWITCH) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        if (LOG_SWITCH) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (LOG_SWITCH) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
