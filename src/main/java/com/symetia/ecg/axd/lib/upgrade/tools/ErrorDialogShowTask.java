/*
 * Shows the upgrader's resultDialog; it is posted after ShowErrorDialogTask2, so the dialog exists
 * by the time this runs.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

final class ErrorDialogShowTask implements Runnable {
    final DownloadFirmwareThread owner;

    ErrorDialogShowTask(DownloadFirmwareThread downloadFirmwareThread) {
        this.owner = downloadFirmwareThread;
    }

    public final void run() {
        this.owner.owner.resultDialog.show();
    }
}
