/*
 * Yes handler of the low-power dialog; it only cancels the dialog and, unlike TitleNoListener,
 * does not call checkUserInfoAndSend.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class TitleYesListener implements TitleContentYesNoDialog.onYesOnclickListener{
	EcgCollectingActivity2 activity;

	TitleYesListener(EcgCollectingActivity2 mActivity){
		activity = mActivity;
	}
	
	@Override
	public final void onYesClick() {
		activity.lowPowerDialog.cancel();
	}

}
