/*
 * Commit handler for the forced-upgrade dialog: it cancels mForceUpgradeDialog and passes the
 * runnable's download url to upgradeDeviceVersion.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

final class ForceUpgradeYesListener implements SelfDialogMix.onYesOnclickListener {
    
    ForceUpgradeYesListener(ForceUpgradeDialogRunnable dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    @Override
    public final void onYesClick() {
        this.dialogRunnable.device.mForceUpgradeDialog.cancel();
        this.dialogRunnable.device.upgradeDeviceVersion(this.dialogRunnable.url);
    }

    final ForceUpgradeDialogRunnable dialogRunnable;
}
