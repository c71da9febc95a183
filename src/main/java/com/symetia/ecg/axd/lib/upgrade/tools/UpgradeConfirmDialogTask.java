/*
 * Runnable that asks the user whether to upgrade now. It builds connectDialog with the given
 * message, attaches UpgradeConfirmYesListener and UpgradeConfirmNoListener, and shows it. The path
 * is kept only to pass on when the user confirms.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

final class UpgradeConfirmDialogTask implements Runnable {
    final DeviceUpgrader owner;
    final String message;
    final String path;

    UpgradeConfirmDialogTask(DeviceUpgrader deviceUpgrader, String message, String path) {
        this.owner = deviceUpgrader;
        this.message = message;
        this.path = path;
    }

    public final void run() {
        this.owner.connectDialog = new SelfDialogMix(this.owner.activity, true);
        // Concatenating with an empty string turns a null message into the text "null" instead of
        // passing null.
        this.owner.connectDialog.showNoticeText("" + this.message);
        this.owner.connectDialog.setMessageText("升级固件");
        this.owner.connectDialog.setCommitButton("立即升级", new UpgradeConfirmYesListener(this));
        this.owner.connectDialog.setCancelButton("暂不升级", new UpgradeConfirmNoListener(this));
        this.owner.connectDialog.show();
    }
}
