/*
 * Handler for collection messages. What 301 refreshes the collect state, stores arg1 as
 * pendingIndex and passes the message Bundle to refreshCollectProgress; what 302 reports that
 * collection stopped. Other codes are ignored.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class CollectMessageHandler2 extends Handler {

    final TestEcgCollectingActivity a;

    CollectMessageHandler2(TestEcgCollectingActivity testEcgCollectingActivity) {
        a = testEcgCollectingActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 301) {
            a.updateCollectState();
            // Stored after updateCollectState, so that call still sees the previous index.
            a.pendingIndex = msg.arg1;
            Bundle bundle = msg.getData();
            a.refreshCollectProgress(bundle);
            Log.i("blb", "receive message");
        } else if (msg.what == 302) {
            a.handleCollectStopped();
        }
    }
}
