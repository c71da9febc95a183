/*
 * Routes messages for the factory activity by what code: 301 stores arg1 as dialogState and calls
 * startDeviceSearch, 302 calls checkSearchTimeout, and other codes do nothing.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class ReceiveMessageHandler extends Handler {
    final KnxFacoryActivity activity;

    ReceiveMessageHandler(KnxFacoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // These are the same two codes that EcgMessageHandler handles.
        if (msg.what == 301) {
            // Stored before startDeviceSearch, so that call already sees this message's arg1.
            activity.dialogState = msg.arg1;
            KnxFacoryActivity.startDeviceSearch(activity);
            Log.i("blb", "receive message");
        } else if (msg.what == 302) {
            KnxFacoryActivity.checkSearchTimeout(activity);
        }
    }
}
