/*
 * Runs on the UI thread once DownloadFileThread has saved the bin file: it swaps the download
 * dialog for the write dialog and starts sending the upgrade to the device.
 */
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
        if (!this.downloadThread.device.sendUpgradeDeviceVersionCmdToDevice()) { // the bin file cannot be read: as a failed download
            this.downloadThread.device.mWriteBinFileToDeviceDialog.cancel();
            if (this.downloadThread.device.mUpgradeExceptionDialog == null) {
                // Running the builder inline creates mUpgradeExceptionDialog before the next line
                // shows it.
                new ShowUpgradeErrorRunnable(this.downloadThread).run();
            }
            this.downloadThread.device.mUpgradeExceptionDialog.show();
        }
    }
}
