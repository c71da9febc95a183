/*
 * Handles the accept button of the optional upgrade dialog by closing it and calling
 * upgradeDeviceVersion with the download URL held by the runnable that showed the dialog.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

/**
 * 可选升级，点击立即升级调用
 */
class OptionalUpgradeYesListener implements SelfDialogMix.onYesOnclickListener {
    final ShowOptionalUpgradeDialogRunnable parent;

    OptionalUpgradeYesListener(ShowOptionalUpgradeDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onYesClick() {
        parent.device.mSelectUpgradeDialog.cancel();
        parent.device.upgradeDeviceVersion(parent.downloadUrl);
    }
}
