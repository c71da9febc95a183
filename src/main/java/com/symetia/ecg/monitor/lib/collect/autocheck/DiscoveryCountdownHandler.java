/*
 * One-second tick that counts discovery time in the owner's countdown field. Every message,
 * whatever its what value, raises countdown and posts another what=1 message a second later. The
 * ticks keep going until other code removes the what=1 messages.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class DiscoveryCountdownHandler extends Handler {
    
    DiscoveryCountdownHandler(ReceiveDataFromDevice device) {
        this.device = device;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        Log.i("1pqr", "--------discoverFinished----false");
        // Stop a discovery that found no device after the countdown ran out
        if(this.device.countdown == 14 && this.device.connectedResultListener != null
                && this.device.bluetoothIBridgeAdapter == null && this.device.bluetoothIBridgeDevice == null
                && this.device.mBTAdapter != null && this.device.mBTAdapter.isDiscovering()) {
            this.device.mBTAdapter.cancelDiscovery();
            this.device.countdown = 0;
            this.device.cutdownHandler.removeMessages(1);
            this.device.connectedResultListener.discoverFinished(false);
        }

        ++this.device.countdown;
        this.device.cutdownHandler.sendEmptyMessageDelayed(1, 1000L);
    }

    final ReceiveDataFromDevice device;
}
