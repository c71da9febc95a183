/*
 * Reacts to Bluetooth discovery broadcasts for a ReceiveDataFromDevice, reading and writing that
 * owner's fields directly. A found device that matches the target model, and one of the listed
 * MACs when a list is set, stops the discovery countdown and goes to connectTargetDevice. When
 * discovery finishes, the countdown stops too and connectedResultListener learns whether both the
 * bridge adapter and the bridge device exist. Start and ACL events are only logged.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.otherTools.AppStateHolder;

final class BluetoothScanReceiver extends BroadcastReceiver {
    
    BluetoothScanReceiver(ReceiveDataFromDevice device) {
        this.device = device;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A broadcast is dropped unless the owner's action flag still equals the flag held by
        // AppStateHolder, so a receiver whose flag no longer matches ignores every action.
        if(this.device.mReceiveActionIntFlag != AppStateHolder.getInstance().getReceiveActionFlag()) {
            return;
        }

        if(action.equals("android.bluetooth.device.action.FOUND")) {
            BluetoothDevice foundDevice = (BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            String name = foundDevice.getName();
            Log.i("kvt", "------------found device" + name);
            // Accept only devices of the target model whose address starts with "00:"
            if(this.device.mTargetModel != null && this.device.mReceiveRemoteDeviceFlag && name != null && name.toLowerCase().contains(this.device.mTargetModel) && foundDevice.getAddress().startsWith("00:")) {
                Log.i("kvt", "-------------name:" + foundDevice.getName() + ", address:" + foundDevice.getAddress());
                boolean anyMac;
                // A null or empty mTargetMacs accepts any address; otherwise the found address
                // must appear in the list.
                if(this.device.mTargetMacs != null && this.device.mTargetMacs.size() != 0) {
                    anyMac = false;
                } else {
                    anyMac = true;
                }

                if(anyMac) {
                    Log.v("DEVIDE", "device---3--->" + foundDevice);
                    // Zeroing countdown and removing pending what=1 messages stops the
                    // DiscoveryCountdownHandler ticks, so they cannot cancel discovery after a
                    // device has been chosen.
                    this.device.countdown = 0;
                    this.device.cutdownHandler.removeMessages(1);
                    this.device.mReceiveRemoteDeviceFlag = false;
                    this.device.mTargetMac = foundDevice.getAddress();
                    this.device.connectTargetDevice(foundDevice, "onDeviceConnected--1-");
                    return;
                }

                for(int i = 0; i < this.device.mTargetMacs.size(); ++i) {
                    // Addresses are compared ignoring case, so "aa" and "AA" match. mTargetMac
                    // keeps the list entry's spelling, and the loop stops at the first match.
                    if(this.device.mTargetMacs.get(i).equalsIgnoreCase(foundDevice.getAddress())) {
                        this.device.mReceiveRemoteDeviceFlag = false;
                        this.device.mTargetMac = this.device.mTargetMacs.get(i);
                        Log.v("DEVIDE", "device---3--->" + foundDevice);
                        this.device.countdown = 0;
                        this.device.cutdownHandler.removeMessages(1);
                        this.device.connectTargetDevice(foundDevice, "onDeviceConnected---");
                        break;
                    }
                }
            }
        }

        if(action.equals("android.bluetooth.adapter.action.DISCOVERY_FINISHED")) {
            Log.i("mno", "--------finished");
            this.device.countdown = 0;
            this.device.cutdownHandler.removeMessages(1);
            this.device.countdown = 0;
            this.device.cutdownHandler.removeMessages(1);
            // discoverFinished(true) is sent only when the listener, the bridge adapter and the
            // bridge device are all non-null; otherwise false is sent, but only if the listener
            // exists.
            if(this.device.connectedResultListener != null && this.device.bluetoothIBridgeAdapter != null
                    && this.device.bluetoothIBridgeDevice != null) {
                this.device.connectedResultListener.discoverFinished(true);
                Log.i("mno", "--------discoverFinished----true");
                return;
            }

            if(this.device.connectedResultListener != null) {
                this.device.connectedResultListener.discoverFinished(false);
            }
            Log.i("mno", "--------discoverFinished----false");
        }

        if(action.equals("android.bluetooth.adapter.action.DISCOVERY_STARTED")) {
            Log.i("mno", "--------started");
        }

        if(action.equals("android.bluetooth.device.action.ACL_DISCONNECTED")) {
            Log.i("mno", "--------ACTION_ACL_DISCONNECTED");
        }

        if(action.equals("android.bluetooth.device.action.ACL_CONNECTED")) {
            Log.i("mno", "--------ACTION_ACL_CONNECTED");
        }

    }

    final ReceiveDataFromDevice device;
}
