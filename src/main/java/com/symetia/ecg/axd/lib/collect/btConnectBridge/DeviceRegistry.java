/*
 * Process-wide cache of BluetoothIBridgeDevice wrappers, so that one Bluetooth device and feature
 * map to one wrapper object. getInstance creates the single instance lazily under a static lock,
 * and obtainDevice reuses or creates wrappers.
 */
package com.symetia.ecg.axd.lib.collect.btConnectBridge;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;

public final class DeviceRegistry {
    private static byte[] lock = new byte[0];

    private static DeviceRegistry instance;

    private List<BluetoothIBridgeDevice> devices;

    private DeviceRegistry() {
        devices = new ArrayList<>();
    }

    public static DeviceRegistry getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new DeviceRegistry();
            }
        }
        return instance;
    }

    // returns the cached wrapper for the device, creating one if none matches
    public final BluetoothIBridgeDevice obtainDevice(BluetoothDevice device, int feature) {
        if (device != null) {
            // A wrapper matches when isSameDevice accepts both the device and the feature value,
            // and the match is refreshed before it is returned.
            for (BluetoothIBridgeDevice savedDevice : this.devices) {
                if ((savedDevice != null) && (savedDevice.isSameDevice(device, feature))) {
                    savedDevice.refresh();
                    return savedDevice;
                }
            }
            // New wrappers get the feature and a refresh, just like a reused one, before being
            // cached.
            BluetoothIBridgeDevice newDevice = new BluetoothIBridgeDevice(device);
            newDevice.setFeature(feature);
            newDevice.refresh();

            this.devices.add(newDevice);
            return newDevice;
        }
        return null;
    }

    public final void clear() {
        this.devices.clear();
    }
}
