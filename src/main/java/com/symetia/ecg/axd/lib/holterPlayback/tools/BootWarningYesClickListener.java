/*
 * Commit-button handler of the device-in-boot warning dialog: it cancels the tool's
 * mDeviceInBootDialog, reached through the owning ShowBootWarningRunnable, and finishes the
 * activity held in AppBluetoothMsg.g_reviewActivity.
 */
package com.symetia.ecg.axd.lib.holterPlayback.tools;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

final class BootWarningYesClickListener implements SelfDialogMix.onYesOnclickListener{
	private final ShowBootWarningRunnable owner;
	BootWarningYesClickListener(ShowBootWarningRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void onYesClick() {
		owner.tool.mDeviceInBootDialog.cancel();
		AppBluetoothMsg.g_reviewActivity.finish();
	}
}
