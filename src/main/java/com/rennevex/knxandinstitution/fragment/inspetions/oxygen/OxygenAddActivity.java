/*
 * Keeps two static lists of open activities, one for oxygen screens and one for heart screens.
 * Each screen is added when it opens, and the matching finishAll call closes every screen still in
 * that group at once.
 */
package com.rennevex.knxandinstitution.fragment.inspetions.oxygen;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class OxygenAddActivity {
    // 检测数据 Activity
    public static List<Activity> oxyActivity = new ArrayList<Activity>();

    // 检测数据 Activity
    public static List<Activity> heartActivity = new ArrayList<Activity>();


    // add Activity
    public static void addOxyActivity(Activity activity) {
        oxyActivity.add(activity);
    }

    // add Activity
    public static void addHeartActivity(Activity activity) {
        heartActivity.add(activity);
    }

    // 遍历所有Activity并finish
    public static void finishAllOxy() {
        // Activities already finishing are skipped so finish() is not called twice. Clearing
        // afterwards makes a repeat call do nothing until new activities are added.
        for (Activity activity : oxyActivity) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        oxyActivity.clear();
    }
    // 遍历所有Activity并finish
    public static void finishAllHeart() {
        for (Activity activity : heartActivity) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        heartActivity.clear();
    }
}
