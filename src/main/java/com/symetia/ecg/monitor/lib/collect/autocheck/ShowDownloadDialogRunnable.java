/*
 * Builds and shows a new download-progress dialog on g_reviewActivity, with its button wired to
 * CancelUpgradeListener. It stores the dialog on the device so that later code can cancel it.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.upgrade.views.CustomDownLoadDialog;

final class ShowDownloadDialogRunnable implements Runnable {
    final ReceiveDataFromDevice device;

    ShowDownloadDialogRunnable(ReceiveDataFromDevice device) {
        this.device = device;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each run replaces the previous mDownLoadFile reference with a new dialog.
        this.device.mDownLoadFile = new CustomDownLoadDialog(AppBluetoothMsg.g_reviewActivity, true, true);
        this.device.mDownLoadFile.setTitleText("下载升级文件中......");
        this.device.mDownLoadFile.setCommitButton("取消升级", new CancelUpgradeListener(this));
        this.device.mDownLoadFile.show();
    }
}
