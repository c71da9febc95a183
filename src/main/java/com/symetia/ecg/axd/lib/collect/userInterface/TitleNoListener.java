/*
 * No handler of the low-power dialog: it cancels the dialog first and then goes on to
 * checkUserInfoAndSend.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class TitleNoListener implements TitleContentYesNoDialog.onNoOnclickListener{
	EcgCollectingActivity2 activity;

	TitleNoListener(EcgCollectingActivity2 mActivity){
		activity = mActivity;
	}
	
	@Override
	public final void onNoClick() {
		activity.lowPowerDialog.cancel();
		activity.checkUserInfoAndSend();
	}

}
