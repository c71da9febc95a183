package com.symetia.ecg.axd.lib.utils;

/**
 * Guards buttons against double taps: isNotFastClick() is true when the last accepted click
 * is at least MIN_CLICK_DELAY_TIME ms ago.
 */
public class OnClickUtils {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    public static boolean isNotFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
            lastClickTime = curClickTime;
        }
        return flag;
    }
}
