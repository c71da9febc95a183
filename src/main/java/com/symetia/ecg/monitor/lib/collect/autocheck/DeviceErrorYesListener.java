/*
 * Commit handler for the device-error dialog: it reaches the dialog through its owning runnable's
 * device, cancels it and finishes the review activity.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

final class DeviceErrorYesListener implements SelfDialogMix.onYesOnclickListener {
    
    DeviceErrorYesListener(DeviceErrorDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onYesClick() {
        this.owner.device.mDeviceInBootDialog.cancel();
        AppBluetoothMsg.g_reviewActivity.finish();
    }

    final DeviceErrorDialogRunnable owner;
}
