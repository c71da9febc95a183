/*
 * Yes-button handler for finishDialog. It calls dismiss, which, unlike cancel, does not fire an
 * OnCancelListener, and does nothing else.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class SelfDialogYesListener implements SelfDialogs.onYesOnclickListener{
	EcgCollectingActivity2 activity;

	SelfDialogYesListener(EcgCollectingActivity2 mActivity){
		activity = mActivity;
	}


	@Override
	public final void onYesClick() {
		activity.finishDialog.dismiss();
	}

}
