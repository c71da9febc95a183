/*
 * Builds the upgrade error dialog and stores it in mUpgradeExceptionDialog without showing it.
 * Callers create it only while that field is null, and then show it through
 * ShowExceptionDialogRunnable.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

final class ShowUpgradeErrorRunnable implements Runnable {
    /**
     * Reached by ExceptionDialogYesListener through this runnable.
     */
    final BinFileDownloadThread downloadThread;

    ShowUpgradeErrorRunnable(BinFileDownloadThread downloadThread) {
        this.downloadThread=downloadThread;
    }

    @Override
    public final void run() {
        downloadThread.device.mUpgradeExceptionDialog = new SelfDialogMix(AppBluetoothMsg.g_reviewActivity, false);
        downloadThread.device.mUpgradeExceptionDialog.setMessageText("温馨提示");
        downloadThread.device.mUpgradeExceptionDialog.showNoticeText("升级发生了异常，请重新升级");
        downloadThread.device.mUpgradeExceptionDialog.setCommitButton("我知道了", new ExceptionDialogYesListener(this));
    }
}
