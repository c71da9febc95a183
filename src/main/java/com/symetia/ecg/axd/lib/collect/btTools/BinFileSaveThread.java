/*
 * Saves the collected package data on a separate thread, then tells the monitor whether a
 * non-empty bin file now exists at the returned path.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import java.io.File;

/**
 * bin文件保存线程
 */
class BinFileSaveThread extends Thread {

    final InteractMonitorData monitorData;

    BinFileSaveThread(InteractMonitorData monitorData) {
        super();
        this.monitorData = monitorData;
    }

    public void run() {
        super.run();
        String path = InteractMonitorData.mBluetoothTools.saveCompletePackageData2(monitorData.mFactoryCatchDataModeBehind2, monitorData.mTargetBinFileNamePrefix);
        File binFile = new File(path);
        // A missing file or a zero-length file is reported as a failure, with null name and null
        // path.
        if(binFile.exists() && binFile.length() != 0){
            monitorData.binFileIsAlreadySave(true, binFile.getName(), binFile.getAbsolutePath(), 0);
        }else{
            monitorData.binFileIsAlreadySave(false, null, null, 0);
        }
        // Reset to -1 after every save attempt, whether it succeeded or not.
        monitorData.mFactoryCatchDataBehindStartIndexDistance = -1;
    }

}
