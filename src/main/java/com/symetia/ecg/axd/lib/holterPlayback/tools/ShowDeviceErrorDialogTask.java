/*
 * Builds the tool's device-error dialog on the shared review activity, with an empty title and a
 * notice that the device is abnormal and needs an upgrade. Its confirm button closes both the
 * dialog and the activity. Showing the dialog is a separate step.
 */
package com.symetia.ecg.axd.lib.holterPlayback.tools;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

final class ShowDeviceErrorDialogTask implements Runnable {
    final BTHolterPlaybackTool250Hz tool;

    ShowDeviceErrorDialogTask(BTHolterPlaybackTool250Hz bTHolterPlaybackTool250Hz) {
        this.tool = bTHolterPlaybackTool250Hz;
    }

    public void run() {
        this.tool.mDeviceInBootDialog = new SelfDialogMix(AppBluetoothMsg.g_reviewActivity, false);
        this.tool.mDeviceInBootDialog.setTitleText("");
        this.tool.mDeviceInBootDialog.showNoticeText("当前设备异常，请升级后重新使用！");
        this.tool.mDeviceInBootDialog.setCommitButton("", new DeviceErrorYesListener(this));
    }
}
