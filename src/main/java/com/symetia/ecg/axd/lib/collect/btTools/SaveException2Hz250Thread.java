/*
 * Saves a window of 250 Hz packets around mCurrentPointerIndex2, taken from
 * completePackageData250Hz2s. The window runs from mExceptionTimeHasCost seconds before the
 * pointer to mExceptionTimeExtraNeeded seconds after it, at mPackageCountPerSecond packets per
 * second. The packets are written with saveToFile12Leads2_250hz and the outcome is reported with
 * code 1. The list is cleared and the pointer set to -1 afterwards.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import java.io.File;

final class SaveException2Hz250Thread extends Thread {
    SaveException2Hz250Thread(PackageMessageHandler digestHandler) {
	    super();
	    this.digestHandler = digestHandler;
    }

    @Override
    public final void run() {
        super.run();
        // The list is emptied first so that only this window is saved.
        digestHandler.monitorData.mExceptionPackage2_250hz.clear();
        int i = 0;

        // For example, pointer 100, 4 seconds before and 2 after, at 10 per second, gives indices
        // 60 to 119 (60 packets). A start at or above 0 is required, since % keeps a negative
        // sign.
        for (i = digestHandler.monitorData.mCurrentPointerIndex2 - digestHandler.monitorData.mExceptionTimeHasCost
                * digestHandler.monitorData.mPackageCountPerSecond; i < digestHandler.monitorData.mCurrentPointerIndex2
                + digestHandler.monitorData.mExceptionTimeExtraNeeded * digestHandler.monitorData.mPackageCountPerSecond; i++) {
            digestHandler.monitorData.mExceptionPackage2_250hz.add(digestHandler.monitorData.completePackageData250Hz2s[i % 3000]);
        }

        String filePath = InteractMonitorData.mBluetoothTools.saveToFile12Leads2_250hz(digestHandler.monitorData.mTargetBinFileNamePrefix, digestHandler.monitorData.mExceptionPackage2_250hz);
        Log.i("acme", "----acme save data");

        File file = new File(filePath);
        if (file.exists() && file.length() != 0) {
            digestHandler.monitorData.binFileIsAlreadySave(true, file.getName(), file.getAbsolutePath(), 1);

        } else {
            digestHandler.monitorData.binFileIsAlreadySave(false, null, null, 1);
        }
        Log.i("acme", "-----acme save handler");

        digestHandler.monitorData.mExceptionPackage2_250hz.clear();
        // The pointer is reset to -1 after reporting, on success or failure.
        digestHandler.monitorData.mCurrentPointerIndex2 = -1;
    }

    final PackageMessageHandler digestHandler;
}
