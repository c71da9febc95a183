/*
 * Reacts to messages whose what is 1 or 2 by dropping the current device link and restarting the
 * device search. Any other what is only logged. It reads the shared
 * AppBluetoothMsg.g_receiveDataFromDevice and the activity's monitor, and skips each one when it
 * is null.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;

final class BluetoothMessageHandler3 extends Handler {
    final TestEcgCollectingActivity activity;

    BluetoothMessageHandler3(TestEcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Log.e("-------handler1","-----------"+msg.what);
        Log.e("-------handlerTag","-----------"+activity.collectMode);
        // Both cases run the same steps in order: disconnect first, then cancel the current
        // collect action before startSearch, so the new search starts with no collection running.
        switch (msg.what) {
            case 1:
                if (AppBluetoothMsg.g_receiveDataFromDevice != null) AppBluetoothMsg.g_receiveDataFromDevice.disconnectDevice();
                if (activity.monitor != null) { activity.monitor.cancelCurrentCollectAction(); activity.monitor.startSearch(); }
                break;
            case 2:
                if (AppBluetoothMsg.g_receiveDataFromDevice != null) AppBluetoothMsg.g_receiveDataFromDevice.disconnectDevice();
                if (activity.monitor != null) { activity.monitor.cancelCurrentCollectAction(); activity.monitor.startSearch(); }
                break;
            default: break;
        }
    }
}
