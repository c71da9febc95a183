package com.symetia.ecg.monitor.lib.collect.autocheck;

final class DownloadCompleteRunnable implements Runnable {
    final DownloadFileThread downloadThread;

    DownloadCompleteRunnable(DownloadFileThread downloadThread) {
        this.downloadThread = downloadThread;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.downloadThread.device.mDownLoadFile.cancel();
        this.downloadThread.device.mWriteBinFileToDeviceDialog.show();
        this.downloadThread.device.sendUpgradeDeviceVersionCmdToDevice();
    }
}
