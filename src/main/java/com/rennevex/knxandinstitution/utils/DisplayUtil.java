package com.rennevex.knxandinstitution.utils;

import android.content.Context;

/**
 * Converts between dp and pixels using the screen density, rounding to the nearest whole number.
 */
public class DisplayUtil {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds the value: 3 dp at density 1.5 is 4.5, plus 0.5 gives
        // 5.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * px 转 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
