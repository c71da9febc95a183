package com.symetia.ecg.axd.lib.utils;

import android.util.Log;

/**
 * The Bluetooth layer's log helper: log(tag, message, level) with level 'v', 'd', 'i', 'w' or 'e'.
 * MYLOG_SWITCH is the debug switch the device code consults for its extra checks.
 */
public class LogUtil {
    public static boolean MYLOG_SWITCH = false;

    public static void log(String tag, String msg, char level) {
        String text = String.valueOf(msg);
        switch (level) {
            case 'v':
                Log.v(tag, text);
                break;
            case 'd':
                Log.d(tag, text);
                break;
            case 'w':
                Log.w(tag, text);
                break;
            case 'e':
                Log.e(tag, text);
                break;
            case 'i':
            default:
                Log.i(tag, text);
                break;
        }
    }
}
