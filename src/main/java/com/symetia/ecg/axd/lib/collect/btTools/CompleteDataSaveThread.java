/*
 * Saves the complete captured package data on a background thread and reports the outcome to
 * InteractMonitorData: success with the file name and absolute path when the file exists and is
 * non-empty, otherwise failure with nulls, passing 0 as the last argument in both cases.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import java.io.File;

final class CompleteDataSaveThread extends Thread {
    final InteractMonitorData monitorData;

    CompleteDataSaveThread(InteractMonitorData data) {
        monitorData = data;
    }

    @Override
    public final void run() {
        super.run();
        String filePath = InteractMonitorData.mBluetoothTools.saveCompletePackageData(
                monitorData.mFactoryCatchDataModeBehind, monitorData.mTargetBinFileNamePrefix);
        File saveFile = new File(filePath);
        if (saveFile.exists() && saveFile.length() != 0) {
            monitorData.binFileIsAlreadySave(true, saveFile.getName(),
                    saveFile.getAbsolutePath(), 0);
        } else {
            monitorData.binFileIsAlreadySave(false, null, null, 0);
        }
    }
}
