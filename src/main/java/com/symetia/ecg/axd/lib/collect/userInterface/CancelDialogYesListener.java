/*
 * Yes-button handler for the unsupported-device dialog on EcgCollectingActivity2; a tap only
 * cancels that dialog and starts nothing else.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class CancelDialogYesListener implements SelfDialogs.onYesOnclickListener{
	EcgCollectingActivity2 activity;

	CancelDialogYesListener(EcgCollectingActivity2 mActivity){
		activity = mActivity;
	}
	
	@Override
	public final void onYesClick() {
		//不支持的设备
		activity.unsupportedDeviceDialog.cancel();
	}

}
