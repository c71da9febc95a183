/*
 * Handler tied to EcgCollectingActivity2 that finishes the activity when a message with what 123
 * arrives; it takes no action for any other message.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;

final class FinishMessageHandler2 extends Handler{
    final EcgCollectingActivity2 activity;

    FinishMessageHandler2(EcgCollectingActivity2 activity) {
        super();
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
