/*
 * Confirm handler for the forced upgrade dialog that shows version numbers. It closes the dialog
 * and passes that runnable's download URL to upgradeDeviceVersion.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

class ForceUpgradeYesListener implements SelfDialogMix.onYesOnclickListener {

    final ShowForceUpgradeDialogRunnable parent;

    ForceUpgradeYesListener(ShowForceUpgradeDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onYesClick() {
        parent.device.mForceUpgradeDialog.cancel();
        parent.device.upgradeDeviceVersion(parent.downloadUrl);
    }
}
