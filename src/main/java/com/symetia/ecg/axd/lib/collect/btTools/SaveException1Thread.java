/*
 * Saves a time window of packets around mCurrentPointerIndex1 from the static
 * mRealTimeHeartRatePackage list. The window runs from mExceptionTimeHasCost seconds before the
 * pointer to mExceptionTimeExtraNeeded seconds after it, at mPackageCountPerSecond packets per
 * second. The packets are written with saveToFile12Leads and the outcome is reported with code 1.
 * The catch count, the list and the pointer are reset afterwards.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import java.io.File;

final class SaveException1Thread extends Thread {
    SaveException1Thread(PackageMessageHandler digestHandler) {
        super();
        this.digestHandler = digestHandler;
    }

    @Override
    public final void run() {
        super.run();
        // The list is emptied before filling so that no earlier entries end up in the file.
        digestHandler.monitorData.mExceptionPackage1.clear();

        // For example, pointer 500, 5 seconds past and 10 packets per second give a start of 450;
        // 3 extra seconds give an exclusive end of 530, so 80 packets.
        int i = digestHandler.monitorData.mCurrentPointerIndex1 - digestHandler.monitorData.mExceptionTimeHasCost
                * digestHandler.monitorData.mPackageCountPerSecond;
        while (i < digestHandler.monitorData.mCurrentPointerIndex1 + digestHandler.monitorData.mExceptionTimeExtraNeeded
                * digestHandler.monitorData.mPackageCountPerSecond) {
            // The start must be non-negative for this lookup, because Java's % keeps a negative
            // sign.
            digestHandler.monitorData.mExceptionPackage1.add(InteractMonitorData.mRealTimeHeartRatePackage.get(i % 3000));
            i++;
        }

        String filePath = InteractMonitorData.mBluetoothTools.saveToFile12Leads(digestHandler.monitorData.mTargetBinFileNamePrefix, digestHandler.monitorData.mExceptionPackage1);
        Log.i("acme", "----acme save data");

        File file = new File(filePath);
        if (file.exists() && file.length() != 0) {
            digestHandler.monitorData.binFileIsAlreadySave(true, file.getName(), file.getAbsolutePath(), 1);
        } else {
            digestHandler.monitorData.binFileIsAlreadySave(false, null, null, 1);
        }
        Log.i("acme", "-----acme save handler");

        // The catch count, the list and the pointer are all reset after reporting, whatever the
        // result.
        digestHandler.monitorData.mCatchExceptionPackageCount1 = 0;
        digestHandler.monitorData.mExceptionPackage1.clear();
        digestHandler.monitorData.mCurrentPointerIndex1 = -1;
    }

    final PackageMessageHandler digestHandler;
}
