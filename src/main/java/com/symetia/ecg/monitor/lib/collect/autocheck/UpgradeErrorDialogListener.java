/*
 * Handles the button on the upgrade-error dialog: it disconnects the device, closes the error
 * dialog and closes the download dialog if present. It reaches all three through the runnable that
 * built the error dialog.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

final class UpgradeErrorDialogListener implements SelfDialogMix.onYesOnclickListener {
    final ShowUpgradeErrorRunnable errorRunnable;

    UpgradeErrorDialogListener(ShowUpgradeErrorRunnable errorRunnable) {
        this.errorRunnable = errorRunnable;
    }

    @Override // com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix.onYesOnclickListener
    public final void onYesClick() {
        this.errorRunnable.downloadThread.device.disconnectedDevice();
        this.errorRunnable.downloadThread.device.mUpgradeExceptionDialog.cancel();
        // The download dialog may never have been created or may already be closed, so both checks
        // guard the cancel.
        if (this.errorRunnable.downloadThread.device.mDownLoadFile != null && this.errorRunnable.downloadThread.device.mDownLoadFile.isShowing()) {
            this.errorRunnable.downloadThread.device.mDownLoadFile.cancel();
        }
    }
}
