package com.symetia.ecg.axd.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Small helpers of the SDK: network state and hex conversion.
 */
public class AndroidUtils {

    /** True when a network connection is up. */
    public static boolean judgeNetWorkStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Bytes as upper-case hex, two digits each, separated by a space. */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                builder.append(' ');
            }
            builder.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return builder.toString();
    }

    /** A hex string ("0A1B..."), two digits a byte, as bytes; an odd last digit stands alone. */
    public static byte[] str2HexByte(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        String text = hex.replace(" ", "");
        int length = (text.length() + 1) / 2;
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            int end = Math.min(text.length(), i * 2 + 2);
            result[i] = (byte) Integer.parseInt(text.substring(i * 2, end), 16);
        }
        return result;
    }
}
