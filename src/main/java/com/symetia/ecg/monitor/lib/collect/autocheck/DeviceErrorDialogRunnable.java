/*
 * Builds the device-error dialog on the review activity, with its title, its notice and a commit
 * button wired to DeviceErrorYesListener, and stores it in mDeviceInBootDialog. It does not show
 * the dialog; ShowDeviceErrorDialogRunnable shows the stored instance, so this runnable has to run
 * first.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

final class DeviceErrorDialogRunnable implements Runnable {
    
    DeviceErrorDialogRunnable(ReceiveDataFromDevice device) {
        this.device = device;
    }

    @Override
    public final void run() {
        this.device.mDeviceInBootDialog = new SelfDialogMix(AppBluetoothMsg.g_reviewActivity, false);
        this.device.mDeviceInBootDialog.setTitleText("\u8bbe\u5907\u5f02\u5e38");
        this.device.mDeviceInBootDialog.showNoticeText("\u5f53\u524d\u8bbe\u5907\u5f02\u5e38\uff0c\u8bf7\u5347\u7ea7\u540e\u91cd\u65b0\u4f7f\u7528\uff01");
        this.device.mDeviceInBootDialog.setCommitButton("\u6211\u77e5\u9053\u4e86", new DeviceErrorYesListener(this));
    }

    final ReceiveDataFromDevice device;
}
