/*
 * Converts between density-independent pixels and pixels using the display's density factor,
 * rounding half up.
 */
package com.rennevex.knxandinstitution.fragment.ecg.new_imagepicker.util;

import android.content.Context;

/**
 * dp / px conversion.
 */
public class DbTOPxUtil {
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
