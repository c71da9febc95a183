/*
 * Turns handler messages into collecting-activity actions. A 301 message prepares the data audio,
 * stores arg1 as collectStatus and then draws the current test from the message bundle. A 302
 * message asks to restart the test.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class CollectMessageHandler extends Handler {
	final KXBEcgCollectingActivity activity;

	CollectMessageHandler(KXBEcgCollectingActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);

		// Any other what value only reaches the base Handler and otherwise has no effect.
		if (paramMessage.what == 301) {


			this.activity.prepareDataAudiosAction();
			this.activity.collectStatus = paramMessage.arg1;

			Bundle localBundle = paramMessage.getData();

			this.activity.DrawCurrentTestAction(localBundle);
			Log.i("blb","receive message");
			return;
		} else if (paramMessage.what == 302) {
			this.activity.askToRestartCurrentTestAction();
		}
	}
}
