/*
 * Fills the activity's deviceName and deviceMac from the comma-separated string that
 * LocationHelper.getLocation returns. MonitorDataListener runs it synchronously, before building
 * ECGData.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.otherTools.LocationHelper;

final class ResolveFileInfoTask implements Runnable {

    final MonitorDataListener collectListener;

    ResolveFileInfoTask(MonitorDataListener listener) {
        this.collectListener = listener;
    }

    @Override
    public final void run() {
        String locationText = new LocationHelper().getLocation(this.collectListener.activity);
        String[] locationArray = locationText.split(",");
        // For example, "a,b,c" gives name a and mac b; a string without a comma clears both fields
        // to empty.
        if (locationArray != null && locationArray.length > 1) {
            this.collectListener.activity.deviceName = locationArray[0];
            this.collectListener.activity.deviceMac = locationArray[1];
        } else {
            this.collectListener.activity.deviceMac = "";
            this.collectListener.activity.deviceName = "";
        }

    }
}
