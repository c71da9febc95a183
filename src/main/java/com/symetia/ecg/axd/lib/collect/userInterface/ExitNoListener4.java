/*
 * No-button listener for the connection-failure dialog. It cancels connectFailDialog before
 * finishing the activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class ExitNoListener4 implements TitleContentYesNoDialog.onNoOnclickListener {
	final KXBEcgCollectingActivity activity;

	ExitNoListener4(KXBEcgCollectingActivity activity) {
		this.activity = activity;
	}

	public final void onNoClick() {
		this.activity.connectFailDialog.cancel();
		this.activity.finish();
	}
}
