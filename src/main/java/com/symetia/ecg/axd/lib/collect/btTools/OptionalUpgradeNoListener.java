/*
 * Handles the decline button of the optional upgrade dialog. It closes the dialog and posts
 * SEND_START_CMD_TO_DEVICE to mHandlerEvent, the same message the version checks send on failure
 * or when versions match.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

/**
 * 可选升级，点击暂不升级调用
 */
class OptionalUpgradeNoListener implements SelfDialogMix.onNoOnclickListener{

    final ShowOptionalUpgradeDialogRunnable parent;

    OptionalUpgradeNoListener(ShowOptionalUpgradeDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onNoClick() {
        parent.device.mSelectUpgradeDialog.cancel();
        parent.device.mHandlerEvent.sendEmptyMessage(ReceiveDataFromDevice.SEND_START_CMD_TO_DEVICE);

    }
}
