/*
 * UI-thread step after a finished download: it hides the download dialog, shows progressDialog,
 * which must already exist, and hands over to prepareUpgrade.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

final class DownloadSuccessTask implements Runnable {
    final DownloadFirmwareThread owner;

    DownloadSuccessTask(DownloadFirmwareThread downloadFirmwareThread) {
        this.owner = downloadFirmwareThread;
    }

    public final void run() {
        this.owner.owner.downloadDialog.cancel();
        this.owner.owner.progressDialog.show();
        this.owner.owner.prepareUpgrade();
    }
}
