/*
 * Yes-button listener for the unsupported-Holter alert raised from state 2. It dismisses the given
 * dialog and never reads its owner.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class UnsupportedHolterDismissListener implements SelfDialogs.onYesOnclickListener {
	final HolterStateClickListener owner;
	final SelfDialogs dialog;

	UnsupportedHolterDismissListener(HolterStateClickListener owner,
			SelfDialogs dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public final void onYesClick() {
		this.dialog.dismiss();
	}
}
