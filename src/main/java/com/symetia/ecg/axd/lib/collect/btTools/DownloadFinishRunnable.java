package com.symetia.ecg.axd.lib.collect.btTools;

final class DownloadFinishRunnable implements Runnable {
    private final BinFileDownloadThread downloadThread;

    DownloadFinishRunnable(BinFileDownloadThread downloadThread) {
        this.downloadThread=downloadThread;
    }

    @Override
    public final void run() {
        downloadThread.device.mDownLoadFile.cancel();
        downloadThread.device.mWriteBinFileToDeviceDialog.show();
        downloadThread.device.sendUpgradeDeviceVersionCmdToDevice();
    }
}
