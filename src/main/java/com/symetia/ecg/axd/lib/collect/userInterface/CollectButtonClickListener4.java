/*
 * Click listener that passes every click straight to the collecting activity's exit handling, with
 * no checks of its own.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

final class CollectButtonClickListener4 implements View.OnClickListener {
	final KXBEcgCollectingActivity activity;

	CollectButtonClickListener4(KXBEcgCollectingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View paramView) {
		this.activity.handleExitRequest();
	}
}
