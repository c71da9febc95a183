/*
 * Disconnect button handler: when the service has connected devices each one is disconnected in
 * turn, and when the list is empty a pending connection attempt is cancelled instead. Nothing
 * happens without a service.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.collect.btConnectBridge.BluetoothIBridgeDevice;

import java.util.Iterator;
import java.util.List;

final class SettingsDisconnectClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsDisconnectClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.service != null) {
            List<BluetoothIBridgeDevice> connectedDevices = this.activity.service.getConnectedDevices();
            // getConnectedDevices must return a list, not null, since its size is read directly.
            if (connectedDevices.size() > 0) {
                Iterator<BluetoothIBridgeDevice> it = connectedDevices.iterator();
                while (it.hasNext()) {
                    BluetoothIBridgeDevice bluetoothIBridgeDevice = it.next();
                    this.activity.service.disconnectDevice(bluetoothIBridgeDevice);
                }
            } else {
                this.activity.service.cancelConnect();
            }
        }
    }
}
