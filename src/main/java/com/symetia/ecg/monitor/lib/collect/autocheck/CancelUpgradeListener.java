/*
 * Handles the confirm button of the download dialog by cancelling that dialog and disconnecting
 * the device, reaching both through the ShowDownloadDialogRunnable that registered it.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import com.symetia.ecg.axd.lib.upgrade.views.CustomDownLoadDialog;

final class CancelUpgradeListener implements CustomDownLoadDialog.onYesOnclickListener {
    final ShowDownloadDialogRunnable dialogRunnable;

    CancelUpgradeListener(ShowDownloadDialogRunnable dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    @Override // com.symetia.ecg.axd.lib.upgrade.views.CustomDownLoadDialog.onYesOnclickListener
    public final void onYesClick() {
        this.dialogRunnable.device.mDownLoadFile.cancel();
        this.dialogRunnable.device.disconnectedDevice();
    }
}
