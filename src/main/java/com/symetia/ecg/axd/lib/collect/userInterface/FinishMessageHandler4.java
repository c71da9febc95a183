/*
 * Handler that finishes the activity when it receives a message whose what is 123. Every other
 * message goes through super.handleMessage and is otherwise ignored.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;

final class FinishMessageHandler4 extends Handler {
    final TestEcgCollectingActivity activity;

    FinishMessageHandler4(TestEcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 123) {
            activity.finish();
        }
    }
}
