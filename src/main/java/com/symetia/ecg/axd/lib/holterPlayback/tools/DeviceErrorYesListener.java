/*
 * Handles the confirm button of the device-error dialog: it reaches the tool through the task that
 * built the dialog, cancels that dialog, then finishes the shared review activity.
 */
package com.symetia.ecg.axd.lib.holterPlayback.tools;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

final class DeviceErrorYesListener implements SelfDialogMix.onYesOnclickListener {
    final ShowDeviceErrorDialogTask dialogTask;

    DeviceErrorYesListener(ShowDeviceErrorDialogTask showDeviceErrorDialogTask) {
        this.dialogTask = showDeviceErrorDialogTask;
    }

    public void onYesClick() {
        this.dialogTask.tool.mDeviceInBootDialog.cancel();
        AppBluetoothMsg.g_reviewActivity.finish();
    }
}
