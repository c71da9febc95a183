package com.symetia.ecg.axd.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 处理301（arg1 携带状态值）和302消息并刷新界面
 */
final class ServiceMessageHandler extends Handler {
    final xEcgCollectingActivity activity;

    ServiceMessageHandler(xEcgCollectingActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Message 301 stores arg1 in collectState before startNormalSearch runs; 302 calls showTimeoutDialogIfNonePending;
     * any other what value is ignored.
     */
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        if (message.what == 301)
        {
            activity.collectState = message.arg1;
            activity.startNormalSearch();
            Log.i("blb", "receive message");
            return;
        }

        if (message.what == 302) {
            activity.showTimeoutDialogIfNonePending();
        }
    }
}
