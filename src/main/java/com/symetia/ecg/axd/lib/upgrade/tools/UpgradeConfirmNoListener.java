/*
 * Decline handler for the upgrade prompt: it cancels connectDialog and closes the upgrader without
 * calling startUpgradeThread.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

final class UpgradeConfirmNoListener implements SelfDialogMix.onNoOnclickListener {
    final UpgradeConfirmDialogTask owner;

    UpgradeConfirmNoListener(UpgradeConfirmDialogTask upgradeConfirmDialogTask) {
        this.owner = upgradeConfirmDialogTask;
    }

    public final void onNoClick() {
        this.owner.owner.connectDialog.cancel();
        this.owner.owner.close();
    }
}
