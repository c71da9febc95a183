package com.rennevex.knxandinstitution.fragment.ecg.new_imagepicker.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

/**
 * The screen size, kept for the picker's tiles.
 */
public class Config {
    public static Map<String, Integer> ScreenMap = new HashMap<>();

    /** {"width": px, "height": px, "densityDpi": dpi} of the activity's display. */
    public static Map<String, Integer> getScreenSize(Context context, Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Map<String, Integer> map = new HashMap<>();
        map.put("width", metrics.widthPixels);
        map.put("height", metrics.heightPixels);
        map.put("densityDpi", metrics.densityDpi);
        return map;
    }
}
