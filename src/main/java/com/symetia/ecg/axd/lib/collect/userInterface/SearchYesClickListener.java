/*
 * Handles the "yes" button of the no-device-found dialog by starting a new device search on the
 * activity's monitorData and then cancelling the dialog.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class SearchYesClickListener implements SelfDialogs.onYesOnclickListener{
	private final xEcgCollectingActivity activity;
	SearchYesClickListener(xEcgCollectingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onYesClick() {
		activity.monitorData.startSearch();
		activity.noDeviceFoundDialog.cancel();		
	}
	
}
