/*
 * Accept handler for the optional upgrade dialog: it cancels mSelectUpgradeDialog and passes the
 * runnable's url to upgradeDeviceVersion.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

final class UpgradeYesListener implements SelfDialogMix.onYesOnclickListener {
    
    UpgradeYesListener(UpgradeDialogRunnable dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    @Override
    public final void onYesClick() {
        this.dialogRunnable.device.mSelectUpgradeDialog.cancel();
        this.dialogRunnable.device.upgradeDeviceVersion(this.dialogRunnable.url);
    }

    final UpgradeDialogRunnable dialogRunnable;
}
