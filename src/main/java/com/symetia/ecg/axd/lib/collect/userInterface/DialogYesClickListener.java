/*
 * Handles the "yes" button of the activity's collectDialog by cancelling that dialog and doing
 * nothing else.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class DialogYesClickListener implements SelfDialogs.onYesOnclickListener{
	private final EcgCollectActivity activity;
	DialogYesClickListener(EcgCollectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onYesClick() {
		activity.collectDialog.cancel();		
	}	
}
