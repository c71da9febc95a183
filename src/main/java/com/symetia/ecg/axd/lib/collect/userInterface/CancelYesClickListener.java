/*
 * Handles the "yes" button of the activity's low-battery dialog by only cancelling it; unlike the
 * "no" path, the Holter user-info dialog is not shown afterwards.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class CancelYesClickListener implements TitleContentYesNoDialog.onYesOnclickListener{
	private final EcgCollectActivity activity;
	CancelYesClickListener(EcgCollectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onYesClick() {
		activity.batteryLowDialog.cancel();		
	}
}
