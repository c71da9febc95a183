/*
 * Sets an Activity's status bar colour and icon shade, and reads the wlan0 hardware address from
 * the network interfaces.
 */
package com.rennevex.knxandinstitution.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class Utils {

    /**
     * 设置状态栏颜色，并按 dark 把状态栏文字设为深色（true）或浅色（false）
     *
     * @param colorId 状态栏颜色的资源 id
     */
    public static void setDarkStatusBarText(Activity activity, boolean dark, int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // From API 21 the translucent flag is cleared and system bar backgrounds are enabled,
            // which setStatusBarColor needs to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, colorId));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // Only the light-status-bar bit is changed and the other system UI flags are kept.
            // Below API 23 the text shade stays as it is.
            int flags = decor.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /**
     * 本机 wlan0 的 MAC 地址，取不到时为 "02:00:00:00:00:00"
     */
    public static String getNewMac() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // The first interface named wlan0 decides the result, and other interfaces are
                // skipped.
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "02:00:00:00:00:00";
                }
                StringBuilder res = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two upper-case hex digits and a colon, so -1 gives "FF:".
                    res.append(String.format("%02X:", b));
                }
                if (res.length() > 0) {
                    // Drops the trailing colon; an empty address comes back as an empty string.
                    res.deleteCharAt(res.length() - 1);
                }
                return res.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no wlan0 interface exists or listing the interfaces failed.
        return "02:00:00:00:00:00";
    }
}
