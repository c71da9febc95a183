/*
 * Handler that cancels discovery on the binding's adapter for every message it receives, whatever
 * its what value; startBTSearch uses it for the delayed stop.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import android.os.Handler;
import android.os.Message;

final class StopDiscoveryHandler extends Handler {

    final BluetoothBinding binding;

    StopDiscoveryHandler(BluetoothBinding bluetoothBinding) {
        binding = bluetoothBinding;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        binding.mBTAdapter.cancelDiscovery();
    }
}
