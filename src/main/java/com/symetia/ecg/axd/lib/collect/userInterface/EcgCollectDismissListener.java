/*
 * Yes-button listener that dismisses an EcgCollectActivity's collectDialog, which must be set
 * before the button is pressed.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class EcgCollectDismissListener implements SelfDialogs.onYesOnclickListener {
	final EcgCollectActivity activity;

	EcgCollectDismissListener(EcgCollectActivity activity) {
		this.activity = activity;
	}

	public final void onYesClick() {
		this.activity.collectDialog.dismiss();
	}
}
