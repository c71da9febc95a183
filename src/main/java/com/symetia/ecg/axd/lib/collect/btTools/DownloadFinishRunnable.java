/*
 * Runs on the UI thread after a download: it closes the download dialog, shows the write dialog
 * and sends the upgrade command. When that send returns false, it closes the write dialog and
 * shows the error dialog, building it first if it does not exist.
 */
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
        if (!downloadThread.device.sendUpgradeDeviceVersionCmdToDevice()) { // the bin file cannot be read: as a failed download
            downloadThread.device.mWriteBinFileToDeviceDialog.cancel();
            if (downloadThread.device.mUpgradeExceptionDialog == null) {
                // Called directly rather than posted, since this code already runs on the UI
                // thread.
                new ShowUpgradeErrorRunnable(downloadThread).run();
            }
            new ShowExceptionDialogRunnable(downloadThread).run();
        }
    }
}
