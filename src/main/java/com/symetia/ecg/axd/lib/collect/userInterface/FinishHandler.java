/*
 * Finishes the activity when a message with what equal to 123 arrives; any other message only
 * reaches the base Handler.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;

final class FinishHandler extends Handler {
    final KnxFacoryActivity activity;

    FinishHandler(KnxFacoryActivity activity) {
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
