/*
 * Finishes xEcgCollectingActivity when a message's what code is 123. Every other message gets only
 * the base Handler handling, which does nothing.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;

final class FinishMessageHandler5 extends Handler {
    final xEcgCollectingActivity activity;

    FinishMessageHandler5(xEcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 123) {
            this.activity.finish();
        }
    }
}
