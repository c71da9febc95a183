/*
 * Runnable that builds a fresh download dialog on each run, stores it in the upgrader's
 * downloadDialog field, wires its button to DownloadCancelListener and shows it.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import com.symetia.ecg.axd.lib.upgrade.views.CustomDownLoadDialog;

final class DownloadDialogTask implements Runnable {
    final DeviceUpgrader owner;

    DownloadDialogTask(DeviceUpgrader deviceUpgrader) {
        this.owner = deviceUpgrader;
    }

    public final void run() {
        // Replacing the field means later cancel calls reach only the newest dialog.
        this.owner.downloadDialog = new CustomDownLoadDialog(this.owner.activity, true, true);
        this.owner.downloadDialog.setTitleText("下载升级文件中......");
        this.owner.downloadDialog.setCommitButton("取消升级", new DownloadCancelListener(this));
        this.owner.downloadDialog.show();
    }
}
