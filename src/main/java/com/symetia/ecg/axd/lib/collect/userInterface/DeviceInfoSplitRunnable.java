/*
 * Splits the location string from LocationHelper on commas and stores the first part in the
 * activity's hintText and the second part, or an empty string, in noticeText. It runs directly on
 * the caller's thread, not posted.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.otherTools.LocationHelper;

final class DeviceInfoSplitRunnable implements Runnable {
    final CollectMonitorListener owner;

    DeviceInfoSplitRunnable(CollectMonitorListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        LocationHelper helper = new LocationHelper();
        String loc = helper.getLocation(owner.activity);
        String[] arr = loc.split(",");
        if (arr != null && arr.length != 0) {
            owner.activity.hintText = arr[0];
            // Parts after the second are dropped: "a,b,c" gives hintText "a" and noticeText "b".
            owner.activity.noticeText = arr.length > 1 ? arr[1] : "";
        } else {
            owner.activity.hintText = "";
            owner.activity.noticeText = "";
        }
    }
}
