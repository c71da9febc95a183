/*
 * Routes messages for an ECG collect activity by what code: 301 records arg1 as connectResultCode
 * and then passes the activity to access$15100, 302 passes it to access$15200, and other codes do
 * nothing.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class EcgMessageHandler extends Handler {
    final EcgCollectActivity activity;

    EcgMessageHandler(EcgCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 301) {
            Object result = msg.obj;
            // Set before the call, so that call already sees this message's arg1.
            activity.connectResultCode = msg.arg1;
            EcgCollectActivity.access$15100(activity);
            Log.i("blb", "receive message");
        } else if (msg.what == 302) {
            EcgCollectActivity.access$15200(activity);
        }
    }
}
