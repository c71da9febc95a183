/*
 * Throttles clicks with one static timestamp, so a click accepted on any button blocks clicks
 * everywhere for the next second.
 */
package com.rennevex.knxandinstitution.utils;

/**
 * 防止按钮被快速重复点击：距上一次被接受的点击不足 MIN_CLICK_DELAY_TIME 毫秒时返回 false。
 */
public class ListViewUtils {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    public static boolean isNotFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // A rejected call does not move lastClickTime: after a click is accepted at 1000 ms, a
        // call at 1800 is refused and one at 2000 passes.
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
            lastClickTime = curClickTime;
        }
        return flag;
    }
}
