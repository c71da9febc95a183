/*
 * Builds the device-in-boot warning dialog on AppBluetoothMsg.g_reviewActivity, telling the user
 * the device is abnormal and should be upgraded, and stores it in the tool without showing it;
 * ShowBootDialogRunnable shows it.
 */
package com.symetia.ecg.axd.lib.holterPlayback.tools;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

final class ShowBootWarningRunnable implements Runnable {
	/**
	 * Package-visible so BootWarningYesClickListener can reach the tool through this runnable.
	 */
	final BTHolterPlaybackTool tool;
	ShowBootWarningRunnable(BTHolterPlaybackTool tool) {
		this.tool = tool;
	}

	@Override
	public final void run() {
		//创建弹出框，提示用户设备异常
		tool.mDeviceInBootDialog = new SelfDialogMix(AppBluetoothMsg.g_reviewActivity, false);
		tool.mDeviceInBootDialog.setTitleText("");
		tool.mDeviceInBootDialog.setMessageText("当前设备异常，请升级后重新使用！");
		tool.mDeviceInBootDialog.setCommitButton("", new BootWarningYesClickListener(this));
	}
}
