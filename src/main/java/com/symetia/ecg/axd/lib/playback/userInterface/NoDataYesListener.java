package com.symetia.ecg.axd.lib.playback.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

/**
 * Confirms the no-data dialog. The dialog is dismissed before the activity finishes, since there
 * is nothing to play back.
 */
final class NoDataYesListener implements SelfDialogs.onYesOnclickListener {

	/**
	 * Playback activity to close
	 */
	final EcgPlaybackActivity activity;

	/**
	 * Construct this listener for the no-data dialog of the EcgPlayback view
	 */
	NoDataYesListener(
			EcgPlaybackActivity activity
	) {

		super();
        this.activity = activity;
	}
	@Override
	public final void onYesClick() {
		activity.mNoHolterDataDialog.dismiss();
		activity.finish();
	}
}
