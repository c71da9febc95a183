/*
 * Shows the device's mNoticeUpgradeFinishDialog; DownloadFileThread posts it to the UI thread
 * after a failed download.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

final class ShowUpgradeFinishRunnable implements Runnable {
    final ReceiveDataFromDevice device;

    ShowUpgradeFinishRunnable(ReceiveDataFromDevice device) {
        this.device = device;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.device.mNoticeUpgradeFinishDialog.show();
    }
}
