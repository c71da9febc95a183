/*
 * A background thread that saves mFactoryCatchDataModeBehind3 with the target prefix and the
 * remote device's version rate. It reports success only for an existing, non-empty file, otherwise
 * a failure with null name and path. It then resets mFactoryCatchDataBehindStartIndexDistance to
 * -1.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import java.io.File;

final class SaveCompleteData3Thread extends Thread {
    SaveCompleteData3Thread(InteractMonitorData monitorData) {
	    this.monitorData = monitorData;
    }

    @Override
    public final void run() {
        super.run();
        // 保存文件
        String filePath = InteractMonitorData.mBluetoothTools.saveCompletePackageData3(
                monitorData.mFactoryCatchDataModeBehind3, monitorData.mTargetBinFileNamePrefix,
                AppBluetoothMsg.g_remoteDeviceVersionrate);
        // 报告保存结果
        File file = new File(filePath);
        if (file.exists() && file.length() != 0) {
            monitorData.binFileIsAlreadySave(true, file.getName(), file.getAbsolutePath(), 0);
        } else {
            monitorData.binFileIsAlreadySave(false, null, null, 0);
        }
        // The distance is reset after the report, whatever the outcome.
        monitorData.mFactoryCatchDataBehindStartIndexDistance = -1;
    }

    final InteractMonitorData monitorData;
}
