/*
 * Fetches a comma-separated location string from LocationHelper and stores its first two fields on
 * the activity as resultTag and resultTag2.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.otherTools.LocationHelper;

final class ParseDeviceInfoTask implements Runnable{
    final EcgCollectMonitorCallback activityRef;

    ParseDeviceInfoTask(EcgCollectMonitorCallback activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public final void run(){
        LocationHelper helper = new LocationHelper();
        String deviceInfo = helper.getLocation(activityRef.activity);

        // String.split drops trailing empty fields. "a,b" gives resultTag "a" and resultTag2 "b";
        // "a" gives "a" and "". ",," gives an empty array, so both tags become "". Fields after
        // the second are ignored.
        String[] info = deviceInfo.split(",");
        if (info == null || info.length == 0){
            activityRef.activity.resultTag2 = "";
            activityRef.activity.resultTag = "";
        }else {
            activityRef.activity.resultTag = info[0];
            activityRef.activity.resultTag2 = info.length > 1 ? info[1] : "";
        }
    }

}
