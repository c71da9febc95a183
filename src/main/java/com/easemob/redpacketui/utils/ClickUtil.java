package com.easemob.redpacketui.utils;

/**
 * Guards buttons against double taps.
 */
public class ClickUtil {
    private static final long MIN_INTERVAL_MS = 800;
    private static long lastClickTime;

    /** True when this tap comes within MIN_INTERVAL_MS of the last one that counted. */
    public static synchronized boolean isFastClick() {
        long now = android.os.SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
