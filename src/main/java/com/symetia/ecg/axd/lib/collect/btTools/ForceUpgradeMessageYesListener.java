/*
 * Confirm handler for the forced upgrade dialog that shows only notes. It closes that dialog, then
 * calls upgradeDeviceVersion with the download URL carried by the runnable that built the dialog.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

class ForceUpgradeMessageYesListener implements SelfDialogMix.onYesOnclickListener {

    final ShowForceUpgradeMessageRunnable parent;

    ForceUpgradeMessageYesListener(ShowForceUpgradeMessageRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onYesClick() {
        parent.device.mForceUpgradeDialog.cancel();
        parent.device.upgradeDeviceVersion(parent.downloadUrl);
    }
}
