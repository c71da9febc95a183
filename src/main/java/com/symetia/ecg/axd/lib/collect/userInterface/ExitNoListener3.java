/*
 * No-button handler for the internet-failure dialog: it cancels the dialog and then finishes the
 * activity, leaving the collecting screen.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class ExitNoListener3 implements TitleContentYesNoDialog.onNoOnclickListener{
	EcgCollectingActivity2 activity;

	ExitNoListener3(EcgCollectingActivity2 mActivity){
		activity = mActivity;
	}

	@Override
	public final void onNoClick() {
		activity.internetFailedDialog.cancel();
		activity.finish();
	}

}
