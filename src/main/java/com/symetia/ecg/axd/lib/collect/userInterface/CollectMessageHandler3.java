/*
 * Turns messages posted to it into changes on the collecting activity. Codes 0x135 and 0x136 show
 * and cancel the loading dialog, and 0x137 writes a monitoring time from msg.obj into the label.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;

final class CollectMessageHandler3 extends Handler {
    final xEcgCollectingActivity activity;

    CollectMessageHandler3(xEcgCollectingActivity activit) {
        activity = activit;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0x135:
                activity.loadingDialog.show();
                break;

            case 0x136:
                activity.loadingDialog.cancel();
                break;

            case 0x137:
                // only the timer that is still current may update the monitoring time
                if (activity.monitorTimeText != null && activity.refreshTimer != null) {
                    // The message counts only if pendingCount equals the current refreshTimer's
                    // hashCode. If the label or the timer is null, the message is dropped
                    // silently.
                    if (activity.pendingCount == activity.refreshTimer.hashCode()) {
                        // msg.obj must be a String; any other type throws ClassCastException here.
                        // For example, "00:05" is shown as 监测时长：00:05.
                        String monitorTime = (String) msg.obj;
                        activity.monitorTimeText.setText("监测时长：" + monitorTime);
                    }
                }
                break;

            // 0x134 and any unknown code are ignored.
            case 0x134:
            default:
                break;
        }
    }
}
