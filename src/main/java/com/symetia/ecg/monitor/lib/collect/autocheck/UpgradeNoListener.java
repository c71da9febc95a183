/*
 * Decline handler for the optional upgrade dialog: it cancels mSelectUpgradeDialog and sends
 * SEND_START_CMD_TO_DEVICE to mHandlerEvent, so declining continues with the start command.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

final class UpgradeNoListener implements SelfDialogMix.onNoOnclickListener {

    UpgradeNoListener(UpgradeDialogRunnable dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    @Override
    public final void onNoClick() {
        this.dialogRunnable.device.mSelectUpgradeDialog.cancel();
        this.dialogRunnable.device.mHandlerEvent.sendEmptyMessage(ReceiveDataFromDevice.SEND_START_CMD_TO_DEVICE);
    }

    final UpgradeDialogRunnable dialogRunnable;
}
