package com.symetia.ecg.axd.lib.collect.btTools;

final class DownloadFinishRunnable implements Runnable {
    private final BinFileDownloadThread downloadThread;

    DownloadFinishRunnable(BinFileDownloadThread myRunnable) {
        downloadThread=myRunnable;
    }

    @Override
    public final void run() {
        downloadThread.device.mDownLoadFile.cancel();
        downloadThread.device.mWriteBinFileToDeviceDialog.show();
        downloadThread.device.sendUpgradeDeviceVersionCmdToDevice();
    }
}
