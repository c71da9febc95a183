/*
 * Handles the cancel button of the download dialog by closing that dialog and disconnecting the
 * device, reaching the device through the runnable that built the dialog.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import com.symetia.ecg.axd.lib.upgrade.views.CustomDownLoadDialog;

final class CancelUpgradeClickListener implements CustomDownLoadDialog.onYesOnclickListener {

    private final ShowDownloadDialogRunnable showDownloadRunnable;

    CancelUpgradeClickListener(ShowDownloadDialogRunnable showDownloadRunnable) {
        this.showDownloadRunnable=showDownloadRunnable;
    }

    @Override
    public final void onYesClick() {
        //stop device
        showDownloadRunnable.device.mDownLoadFile.cancel();
        showDownloadRunnable.device.disconnectedDevice();
    }
}
