/*
 * A background thread that copies packages from mCompletePackageDataBuffer2, from
 * mDigestDataBehindStartIndex up to but not including endIndex, into the static
 * mRealTimeHeartRatePackage2Behind. It saves them with saveCompletePackageData2 and clears the
 * list. It reports the file name and path when the file exists and is non-empty, and then sets the
 * start index to -1.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import java.io.File;

final class SaveDigestBehindThread extends Thread {

    SaveDigestBehindThread(PackageMessageHandler digestHandler, int endIndex) {
	    super();
	    this.digestHandler = digestHandler;
        this.endIndex = endIndex;
    }

    @Override
    public final void run() {
        super.run();

        // 收集从mDigestDataBehindStartIndex到endIndex的数据包并保存

        int i = digestHandler.monitorData.mDigestDataBehindStartIndex;

        // Indices wrap modulo 3000; for example, start 2995 and end 3005 read slots 2995 to 2999
        // and then 0 to 4. An empty range leaves the list empty.
        while (i < this.endIndex) {
            InteractMonitorData.mRealTimeHeartRatePackage2Behind.add(
                    digestHandler.monitorData.mCompletePackageDataBuffer2[i % 3000]);
            i++;
        }
        String filePath = InteractMonitorData.mBluetoothTools.saveCompletePackageData2(InteractMonitorData.mRealTimeHeartRatePackage2Behind,
                digestHandler.monitorData.mTargetBinFileNamePrefix);
        // The static list is emptied straight after saving so the next run starts fresh.
        InteractMonitorData.mRealTimeHeartRatePackage2Behind.clear();

        File file = new File(filePath);
        if (file.exists() && file.length() != 0) {
            digestHandler.monitorData.binFileIsAlreadySave(true, file.getName(), file.getAbsolutePath(), 0);

        } else {
            digestHandler.monitorData.binFileIsAlreadySave(false, null, null, 0);
        }
        // The start index is reset after reporting, whether the save succeeded or not.
        digestHandler.monitorData.mDigestDataBehindStartIndex = -1;
    }
    final PackageMessageHandler digestHandler;
    private final int endIndex;
}
