/*
 * Builds the error dialog for a failed download without showing it and stores it in the upgrader's
 * resultDialog, with a notice text and a button wired to ErrorDialogYesListener;
 * ErrorDialogShowTask displays it afterwards.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

final class ShowErrorDialogTask2 implements Runnable {
    final DownloadFirmwareThread owner;

    ShowErrorDialogTask2(DownloadFirmwareThread downloadFirmwareThread) {
        this.owner = downloadFirmwareThread;
    }

    public final void run() {
        this.owner.owner.resultDialog = new SelfDialogMix(this.owner.owner.activity, false);
        this.owner.owner.resultDialog.setMessageText("温馨提示");
        this.owner.owner.resultDialog.showNoticeText("升级发生了异常，请重新升级");
        this.owner.owner.resultDialog.setCommitButton("我知道了", new ErrorDialogYesListener(this));
    }
}
