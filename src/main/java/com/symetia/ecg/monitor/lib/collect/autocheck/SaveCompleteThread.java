/*
 * Saves the complete captured package data off the UI thread through the shared mBluetoothTools
 * and reports the outcome through binFileIsAlreadySave with type 0.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import java.io.File;

final class SaveCompleteThread extends Thread {
    final InteractMonitorData monitorData;
    SaveCompleteThread(InteractMonitorData monitorData) {
        this.monitorData = monitorData;
    }
    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        super.run();
        String absoluteFile = InteractMonitorData.mBluetoothTools.saveCompletePackageData(this.monitorData.mFactoryCatchDataModeBehind, this.monitorData.mTargetBinFileNamePrefix);
        File file = new File(absoluteFile);
        // A missing or zero-length file counts as failure and is reported with a null name and
        // path.
        if (file.exists() && file.length() != 0) {
            this.monitorData.binFileIsAlreadySave(true, file.getName(), file.getAbsolutePath(), 0);
        } else {
            this.monitorData.binFileIsAlreadySave(false, null, null, 0);
        }
    }
}
