/*
 * Handler for the download dialog's button: cancels that dialog, then closes the upgrader,
 * reaching it through the DownloadDialogTask that created this listener.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import com.symetia.ecg.axd.lib.upgrade.views.CustomDownLoadDialog;

final class DownloadCancelListener implements CustomDownLoadDialog.onYesOnclickListener {
    final DownloadDialogTask owner;

    DownloadCancelListener(DownloadDialogTask downloadDialogTask) {
        this.owner = downloadDialogTask;
    }

    public final void onYesClick() {
        this.owner.owner.downloadDialog.cancel();
        this.owner.owner.close();
    }
}
