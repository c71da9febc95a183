package com.symetia.ecg.axd.lib.playback.userInterface;

import android.view.View;

/**
 * Close button on the playback screen. It ends the activity.
 */
final class FinishClickListener implements View.OnClickListener {

	/**
	 * Playback activity to close
	 */
	final EcgPlaybackActivity activity;

	/**
	 * Construct this click listener for the EcgPlayback view
	 */
	FinishClickListener(
			EcgPlaybackActivity activity
	) {

		super();
        this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		activity.finish();
	}
}
