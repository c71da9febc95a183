/*
 * Yes-button listener for the Holter-running alert. It dismisses only the dialog it was given and
 * never reads the stored owner.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class HolterRunningDismissListener implements SelfDialogs.onYesOnclickListener {
	final CollectToggleClickListener2 owner;
	final SelfDialogs dialog;

	HolterRunningDismissListener(CollectToggleClickListener2 owner,
			SelfDialogs dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public final void onYesClick() {
		this.dialog.dismiss();
	}
}
