/*
 * Builds the upgrade-error dialog and stores it in mUpgradeExceptionDialog without showing it;
 * callers show it afterwards.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

final class ShowUpgradeErrorRunnable implements Runnable {
    final DownloadFileThread downloadThread;

    ShowUpgradeErrorRunnable(DownloadFileThread downloadThread) {
        this.downloadThread = downloadThread;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.downloadThread.device.mUpgradeExceptionDialog = new SelfDialogMix(AppBluetoothMsg.g_reviewActivity, false);
        this.downloadThread.device.mUpgradeExceptionDialog.setMessageText("温馨提示");
        this.downloadThread.device.mUpgradeExceptionDialog.showNoticeText("升级发生了异常，请重新升级");
        // The listener keeps this runnable so that, when the button is pressed, it can reach the
        // device through downloadThread.
        this.downloadThread.device.mUpgradeExceptionDialog.setCommitButton("我知道了", new UpgradeErrorDialogListener(this));
    }
}
