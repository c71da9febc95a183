/*
 * Closes the collection activity when a message with code 123 arrives on this handler; any other
 * message code has no effect beyond the base handler.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;

final class ActivityFinishHandler extends Handler {
    final EcgCollectActivity activity;

    ActivityFinishHandler(EcgCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 123) {
            activity.finish();
        }
    }
}
