/*
 * Saves the static mRealTimeHeartRatePackageBehind list with saveCompletePackageData under the
 * target prefix, and clears the list right after. It reports with code 0 whether the resulting
 * file exists and is non-empty. Unlike the other behind-save threads, it resets no start index.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import java.io.File;

final class SaveHeartRateThread extends Thread {

    SaveHeartRateThread(PackageMessageHandler digestHandler) {
	    super();
	    this.digestHandler = digestHandler;
    }

    @Override
    public final void run() {
        super.run();
        String filePath = InteractMonitorData.mBluetoothTools.saveCompletePackageData(InteractMonitorData.mRealTimeHeartRatePackageBehind,
                digestHandler.monitorData.mTargetBinFileNamePrefix);
        // The list is cleared whether or not the save produced a file.
        InteractMonitorData.mRealTimeHeartRatePackageBehind.clear();
        File file = new File(filePath);
        if (file.exists() && file.length() != 0) {
            digestHandler.monitorData.binFileIsAlreadySave(true, file.getName(), file.getAbsolutePath(), 0);
        } else {
            digestHandler.monitorData.binFileIsAlreadySave(false, null, null, 0);
        }
    }

    final PackageMessageHandler digestHandler;
}
