/*
 * Server result callback that ignores both arguments, posts an EmptyRunnable2 to the activity's UI
 * thread and always returns true.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

final class ServerResponseListener implements ServerResponseResult{

	EcgCollectingActivity2 activity;

	ServerResponseListener(EcgCollectingActivity2 mActivity){
		activity = mActivity;
	}
	
	@Override
	public final boolean responseResult(boolean result, String msg) {
		activity.runOnUiThread(new EmptyRunnable2(this));
		return true;
	}

}
