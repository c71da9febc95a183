/*
 * Server response callback that ignores both the success flag and the content: it posts an
 * EmptyUiRunnable2 to the activity's UI thread and always reports true.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

final class ResponseResultHandler implements ServerResponseResult {
	private final EcgCollectActivity activity;
	ResponseResultHandler(EcgCollectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean responseResult(boolean flagSuccess, String content) {
		activity.runOnUiThread(new EmptyUiRunnable2(this));
		return true;
	}
}
