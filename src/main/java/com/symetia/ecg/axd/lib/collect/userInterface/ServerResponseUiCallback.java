/*
 * Callback for server responses that posts an EmptyUiRunnable to the activity's UI thread. It
 * returns true at once, whatever the success flag or message.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

final class ServerResponseUiCallback implements ServerResponseResult {
	final TestEcgCollectingActivity activity;

    ServerResponseUiCallback(TestEcgCollectingActivity testEcgCollectingActivity) {
        activity = testEcgCollectingActivity;
    }

	@Override
	public final boolean responseResult(final boolean success, final String msg) {
		activity.runOnUiThread(new EmptyUiRunnable(this));
		return true;
	}
}
