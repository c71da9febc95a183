package com.symetia.ecg.axd.lib.playback.userInterface;

import android.view.View;

final class PrintClickListener implements View.OnClickListener {

	/**
	 * Enlarge activity whose view is saved
	 */
	final EnlargeActivity activity;

	/**
	 * Construct this click listener for the Enlarge view
	 */
	PrintClickListener(
			EnlargeActivity activity
	) {

		super();
        this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The save runs 500 ms later. Each click queues its own save.
		activity.saveHandler.sendEmptyMessageDelayed(0, 500);
	}
}
