/*
 * Reads a comma-separated location string from LocationHelper and stores its first two fields on
 * the activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.otherTools.LocationHelper;

final class ParseDeviceInfoTask2 implements Runnable {
    final ActivityMonitorCallback holder;

    ParseDeviceInfoTask2(ActivityMonitorCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        LocationHelper helper = new LocationHelper();
        String locationStr = helper.getLocation(holder.activity);
        String[] locationInfo = locationStr.split(",");

        if (locationInfo == null || locationInfo.length == 0) {
            holder.activity.unusedText2 = "";
            holder.activity.unusedText1 = "";
        } else {
            // For "a,b,c", unusedText1 becomes "a" and unusedText2 becomes "b". For "a", the
            // second field is "". An empty string splits to one empty element, so both fields
            // become "".
            holder.activity.unusedText1 = locationInfo[0];
            holder.activity.unusedText2 = locationInfo.length > 1 ? locationInfo[1] : "";
        }
    }
}
