package com.symetia.ecg.axd.lib.playback.userInterface;

import android.view.View;

/**
 * Close button on the enlarged view. It ends the activity.
 */
final class CloseClickListener implements View.OnClickListener {

	/**
	 * Enlarge activity to close
	 */
	final EnlargeActivity activity;

	/**
	 * Construct this click listener for the Enlarge view
	 */
	CloseClickListener(
			EnlargeActivity activity
	) {

		super();
        this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		activity.finish();
	}
}
