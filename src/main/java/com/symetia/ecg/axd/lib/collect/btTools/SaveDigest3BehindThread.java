/*
 * A background thread that copies packages from mCompletePackageDataBuffer3, from
 * mDigestDataBehindStartIndex up to but not including endIndex, into the static
 * mRealTimeHeartRatePackage3Behind. It saves them with the device version rate and empties the
 * list. It reports success only for an existing, non-empty file, then sets the start index to -1.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import java.io.File;

final class SaveDigest3BehindThread extends Thread {

    SaveDigest3BehindThread(PackageMessageHandler digestHandler, int endIndex) {
	    super();
	    this.digestHandler = digestHandler;
        this.endIndex = endIndex;
    }

    @Override
    public final void run() {
        super.run();

        // 收集从mDigestDataBehindStartIndex到endIndex的数据包并保存

        int i = digestHandler.monitorData.mDigestDataBehindStartIndex;

        // Indices wrap modulo 3000; for example, start 2998 and end 3002 read slots 2998, 2999, 0
        // and 1. A start at or past endIndex copies nothing.
        while (i < this.endIndex) {
            InteractMonitorData.mRealTimeHeartRatePackage3Behind.add(
                    digestHandler.monitorData.mCompletePackageDataBuffer3[i % 3000]);
            i++;
        }
        String filePath = InteractMonitorData.mBluetoothTools.saveCompletePackageData3(InteractMonitorData.mRealTimeHeartRatePackage3Behind,
                digestHandler.monitorData.mTargetBinFileNamePrefix, AppBluetoothMsg.g_remoteDeviceVersionrate);
        // Clearing right after the save keeps packages from leaking into the next save.
        InteractMonitorData.mRealTimeHeartRatePackage3Behind.clear();

        File file = new File(filePath);
        if (file.exists() && file.length() != 0) {
            digestHandler.monitorData.binFileIsAlreadySave(true, file.getName(), file.getAbsolutePath(), 0);

        } else {
            digestHandler.monitorData.binFileIsAlreadySave(false, null, null, 0);
        }
        // The start index is reset to -1 after the report, whether the save succeeded or failed.
        digestHandler.monitorData.mDigestDataBehindStartIndex = -1;
    }
    final PackageMessageHandler digestHandler;
    private final int endIndex;
}
