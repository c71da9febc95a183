/*
 * Ticks once a second by re-posting message 1 to cutdownHandler. On count 14, if discovery is
 * still running and there is no IBridge adapter or device, it cancels discovery and reports
 * discoverFinished(false).
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class DiscoverCountdownHandler extends Handler {

    private final ReceiveDataFromDevice device;

    DiscoverCountdownHandler(ReceiveDataFromDevice device) {
        this.device = device;
    }


    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Log.i("1wfq", "--------discoverFinished----false");
        // If any condition fails at 14, the count moves past it, and this handler never resets it
        // in that case.
        if (device.countdown == 14) {
            if (device.connectedResultListener != null) {
                if (device.bluetoothIBridgeAdapter == null) {
                    if (device.bluetoothIBridgeDevice == null) {
                        if (device.mBTAdapter != null) {
                            if (device.mBTAdapter.isDiscovering()) {
                                device.mBTAdapter.cancelDiscovery();
                                device.countdown=0;
                                device.cutdownHandler.removeMessages(1);
                                device.connectedResultListener.discoverFinished(false);
                            }
                        }
                    }
                }
            }
        }
        // This also runs after the branch, so a reset countdown becomes 1 and the ticks continue.
        device.countdown++;
        device.cutdownHandler.sendEmptyMessageDelayed(1,1000);
    }
}
