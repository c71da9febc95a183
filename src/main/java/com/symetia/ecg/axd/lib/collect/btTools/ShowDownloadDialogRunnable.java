/*
 * Builds and shows the download progress dialog, with a cancel-upgrade button wired to
 * CancelUpgradeClickListener. It stores the dialog in mDownLoadFile, which later steps close.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import com.symetia.ecg.axd.lib.upgrade.views.CustomDownLoadDialog;

final class ShowDownloadDialogRunnable implements Runnable {

    /**
     * Read by CancelUpgradeClickListener to reach the device.
     */
    final ReceiveDataFromDevice device;

    ShowDownloadDialogRunnable(ReceiveDataFromDevice device) {
        this.device = device;
    }

    @Override
    public final void run() {
        device.mDownLoadFile = new CustomDownLoadDialog(AppBluetoothMsg.g_reviewActivity, true, true);
        device.mDownLoadFile.setTitleText("下载升级文件中......");
        device.mDownLoadFile.setCommitButton("取消升级", new CancelUpgradeClickListener(this));
        device.mDownLoadFile.show();
    }
}
