package com.symetia.ecg.axd.lib.playback.userInterface;

import com.symetia.ecg.axd.lib.settings.ErrorMessages;

/**
 * Reports to the playback activity that the server returned no ECG data.
 */
final class PrintErrorTask implements Runnable {

	/**
	 * Server response callback that got no data
	 */
	final PlaybackDownloadCallback owner;

	/**
	 * Construct this task that reports the missing data
	 */
	PrintErrorTask(
			PlaybackDownloadCallback owner
	) {

		super();
        this.owner = owner;
	}

	@Override
	public final void run() {

		owner.activity.printPlaybackError(ErrorMessages.appEcgIdCode, ErrorMessages.noEcgDataMsg);
	}
}
