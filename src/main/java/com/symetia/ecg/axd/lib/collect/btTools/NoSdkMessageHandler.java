/*
 * Copies the String carried by any message whose what is 1 into the static
 * AppBluetoothMsg.mNoSdkBody. All other messages are ignored.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.os.Handler;
import android.os.Message;

class NoSdkMessageHandler extends Handler {
    final ReceiveDataFromDevice device;

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, so this must be
     * built on a thread that has one.
     */
    NoSdkMessageHandler(ReceiveDataFromDevice device) {
        super();
        this.device=device;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            AppBluetoothMsg.mNoSdkBody = String.valueOf((String) message.obj);
        }
    }
}
