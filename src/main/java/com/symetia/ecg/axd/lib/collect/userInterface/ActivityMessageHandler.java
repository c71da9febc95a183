/*
 * Dispatches handler messages to the collecting activity: what 301 and what 302 each trigger one
 * activity step, and any other code does nothing.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/*
 * 处理传递给采集界面的消息
 */
final class ActivityMessageHandler  extends Handler{

	EcgCollectingActivity2 activity;

	ActivityMessageHandler(EcgCollectingActivity2 mActivity){
		super();
		activity = mActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (msg.what == 301) {
			// arg1 is copied into pendingCount before checkUserInfoAndStartSearch runs, so that
			// call already has the new value.
			activity.pendingCount = msg.arg1;
			activity.checkUserInfoAndStartSearch();

			Log.i("blb", "receive message");
		} else if (msg.what == 302) {
			activity.showNotFoundDialogIfNeeded();
		}
	}
}
