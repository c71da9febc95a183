/*
 * Reads the location from LocationHelper as a comma-separated string and writes its parts onto the
 * activity. binFileIsAlreadySave runs it inline, before the ECGData record is built.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.otherTools.LocationHelper;

/**
 * Splits the location string into longitude (first field) and latitude (second field) for the
 * ECGData record.
 */
final class ConfigSplitTask implements Runnable {
    final CollectDataCallback callback;

    ConfigSplitTask(CollectDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        LocationHelper locationHelper = new LocationHelper();
        String location = locationHelper.getLocation(callback.activity);
        String[] split = location.split(",");
        // split drops trailing empty fields, so this branch is only taken for input made entirely
        // of commas, such as ",". An empty location gives one empty field and takes the else
        // branch.
        if (split == null || split.length == 0) {
            callback.activity.latitude = "";
            callback.activity.longitude = "";
        } else {
            callback.activity.longitude = split[0];
            callback.activity.latitude = split.length > 1 ? split[1] : "";
        }
    }
}
