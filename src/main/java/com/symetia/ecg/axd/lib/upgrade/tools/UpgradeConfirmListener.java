/*
 * Confirm handler for the upgrade prompt. It dismisses owner.verifyDialog first, then starts the
 * upgrade thread with the download URL captured in ShowUpgradeDialogTask.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

final class UpgradeConfirmListener implements SelfDialogMix.onYesOnclickListener {

    final ShowUpgradeDialogTask task;

    UpgradeConfirmListener(ShowUpgradeDialogTask showupgradedialogtask) {
        task = showupgradedialogtask;
    }

    @Override
    public final void onYesClick() {
        task.owner.verifyDialog.cancel();
        task.owner.startUpgradeThread(task.downloadUrl);
    }
}
