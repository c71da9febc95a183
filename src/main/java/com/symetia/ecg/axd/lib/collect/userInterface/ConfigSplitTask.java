package com.symetia.ecg.axd.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.otherTools.LocationHelper;

/**
 * Splits the location string into pendingName (first field) and pendingPath (second field) for the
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
        if (split == null || split.length == 0) {
            callback.activity.pendingPath = "";
            callback.activity.pendingName = "";
        } else {
            callback.activity.pendingName = split[0];
            callback.activity.pendingPath = split.length > 1 ? split[1] : "";
        }
    }
}
