/*
 * No-button handler for a SelfDialogs dialog; onNoClick has an empty body, so a tap changes
 * nothing here.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class SelfDialogNoListener implements SelfDialogs.onNoOnclickListener{
	EcgCollectingActivity2 activity;

	SelfDialogNoListener(EcgCollectingActivity2 mActivity){
		activity = mActivity;
	}
	
	@Override
	public final void onNoClick() {
	}

}
