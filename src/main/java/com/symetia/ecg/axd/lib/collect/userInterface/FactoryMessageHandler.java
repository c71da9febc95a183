/*
 * Applies messages to the factory activity's UI according to their what code. 309 shows the
 * loading popup, 310 cancels it, and 311 writes the monitoring time carried in obj. 308 and every
 * other code change nothing.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;

final class FactoryMessageHandler extends Handler {
    final KnxFacoryActivity activity;

    FactoryMessageHandler(KnxFacoryActivity knxFacoryActivity) {
        this.activity = knxFacoryActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what != 308) {
            if (message.what == 309) {
                this.activity.loadingPopup.show();
            } else if (message.what == 310) {
                this.activity.loadingPopup.cancel();
            } else if (message.what == 311) {
                // Only the currently running timer thread may update the displayed time
                if (this.activity.monitorTimeText == null || this.activity.timerThread == null || this.activity.retryTimes != this.activity.timerThread.hashCode()) {
                    return;
                }
                // For 311, obj must be a String; a null obj is displayed as "null" through
                // String.valueOf.
                String str = (String) message.obj;
                this.activity.monitorTimeText.setText("监测时长：" + String.valueOf(str));
            }
        }
    }
}
