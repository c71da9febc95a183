/*
 * Fills the activity's longitude and latitude from a comma-separated location string, with
 * longitude first and latitude second. For example, "116.3,39.9" sets longitude to 116.3 and
 * latitude to 39.9.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.otherTools.LocationHelper;

final class ParseDeviceInfoRunnable implements Runnable {
    final EcgMonitorDataHandler monitor;

    ParseDeviceInfoRunnable(EcgMonitorDataHandler monitor) {
        this.monitor = monitor;
    }
    @Override
    public void run() {
        LocationHelper locationHelper = new LocationHelper();
        String location = locationHelper.getLocation(
                monitor.activity);
        String[] coordinates = location.split(",");
        // split drops trailing empty parts, so a string made only of commas yields no parts, and
        // both fields are cleared.
        if (!(coordinates != null && coordinates.length != 0)) {
            monitor.activity.latitude = "";
            monitor.activity.longitude = "";
            return;
        }

        monitor.activity.longitude = coordinates[0];
        // A single value sets only longitude and leaves latitude blank.
        monitor.activity.latitude = coordinates.length > 1 ? coordinates[1] : "";
    }
}
