package com.symetia.ecg.axd.lib.playback.userInterface;

import android.view.View;

/**
 * Refresh button. What is reloaded is decided entirely by mNotifyChange.
 */
final class RefreshClickListener implements View.OnClickListener {

	/**
	 * Playback activity to refresh
	 */
	final EcgPlaybackActivity activity;

	/**
	 * Construct this click listener for the EcgPlayback view
	 */
	RefreshClickListener(
			EcgPlaybackActivity activity
	) {

		super();
        this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.mNotifyChange.refresh();
	}
}
