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
        String[] extraText = location.split(",");
        if (!(extraText != null && extraText.length != 0)) {
            monitor.activity.extraText2 = "";
            monitor.activity.extraText = "";
            return;
        }

        monitor.activity.extraText = extraText[0];
        monitor.activity.extraText2 = extraText.length > 1 ? extraText[1] : "";
    }
}
