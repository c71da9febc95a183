// Stands in for the iBridge Bluetooth SDK's obfuscated device registry class "e" (vendor jar, not
// served): e.a() is DeviceRegistry.getInstance() and a(device, feature) is obtainDevice(device, feature),
// the names the project's de-obfuscated DeviceRegistry gives them.
package com.symetia.ecg.axd.lib.collect.btConnectBridge;

import android.bluetooth.BluetoothDevice;

public final class e {
    private static final e INSTANCE = new e();

    private e() {
    }

    public static e a() {
        return INSTANCE;
    }

    public BluetoothIBridgeDevice a(BluetoothDevice device, int feature) {
        return DeviceRegistry.getInstance().obtainDevice(device, feature);
    }
}
