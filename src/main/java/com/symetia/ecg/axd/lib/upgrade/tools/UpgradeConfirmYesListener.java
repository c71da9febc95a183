/*
 * Confirm handler for the upgrade prompt: it cancels connectDialog, then passes the path stored in
 * UpgradeConfirmDialogTask to the upgrader's startUpgradeThread.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

final class UpgradeConfirmYesListener implements SelfDialogMix.onYesOnclickListener {
    final UpgradeConfirmDialogTask owner;

    UpgradeConfirmYesListener(UpgradeConfirmDialogTask upgradeConfirmDialogTask) {
        this.owner = upgradeConfirmDialogTask;
    }

    public final void onYesClick() {
        this.owner.owner.connectDialog.cancel();
        this.owner.owner.startUpgradeThread(this.owner.path);
    }
}
