/*
 * Handler that finishes the activity when it receives message code 123. Messages with any other
 * code go only to the base Handler and are otherwise ignored.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;

final class FinishMessageHandler3 extends Handler{

    final KXBEcgCollectingActivity activity;

    FinishMessageHandler3(KXBEcgCollectingActivity activity) {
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
