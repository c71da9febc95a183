/*
 * Scan button handler that disables the button at once, even without a service, then reconnects
 * every device the service reports as connected or, when none are, connects the saved device if
 * one exists.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.collect.btConnectBridge.BluetoothIBridgeDevice;

import java.util.Iterator;
import java.util.List;

final class SettingsScanClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsScanClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Disabling first blocks repeat taps while the requests run; this listener never
        // re-enables the button.
        this.activity.scanButton.setEnabled(false);
        if (this.activity.service != null) {
            List<BluetoothIBridgeDevice> connectedDevices = this.activity.service.getConnectedDevices();
            if (connectedDevices.size() > 0) {
                Iterator<BluetoothIBridgeDevice> it = connectedDevices.iterator();
                while (it.hasNext()) {
                    BluetoothIBridgeDevice bluetoothIBridgeDevice = it.next();
                    this.activity.service.reconnectDevice(bluetoothIBridgeDevice);
                }
            } else if (this.activity.savedDevice != null) {
                this.activity.service.connectDevice(this.activity.savedDevice);
            }
        }
    }
}
