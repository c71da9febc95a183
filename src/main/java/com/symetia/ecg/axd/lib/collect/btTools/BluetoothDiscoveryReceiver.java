/*
 * Filters Bluetooth discovery broadcasts and connects to the first found device that matches the
 * target model and, if one is given, the list of target MACs. When discovery finishes it tells the
 * listener whether a bridge device is set up. Every action is ignored unless the device's
 * mReceiveActionIntFlag equals the app-wide flag held by AppStateHolder, so only a receiver whose
 * flag matches the current one acts.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.otherTools.AppStateHolder;

class BluetoothDiscoveryReceiver extends BroadcastReceiver{
    final ReceiveDataFromDevice device;

    BluetoothDiscoveryReceiver(ReceiveDataFromDevice device) {
        super();
        this.device=device;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if(device.mReceiveActionIntFlag!= AppStateHolder.getInstance().getReceiveActionFlag()){
            return;
        }

        if (action.equals(BluetoothDevice.ACTION_FOUND)) {
            BluetoothDevice foundDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            String nameStr = foundDevice.getName();
            // mTargetModel is matched against the lower-cased name, so it matches only when given
            // in lower case. A name containing "conx" also passes, and the address must start with
            // "00:". mReceiveRemoteDeviceFlag is cleared before each connect, so later
            // ACTION_FOUND broadcasts skip this block until it is set again.
            if (device.mTargetModel != null && (nameStr != null)) {
                if(this.device.mReceiveRemoteDeviceFlag && nameStr!=null &&
                        (nameStr.toLowerCase().contains(device.mTargetModel) ||nameStr.toLowerCase().contains("conx"))&&
                        foundDevice.getAddress().startsWith("00:")) {
                    // With no MAC list, the first matching device is taken. The countdown is
                    // zeroed and any pending message 1 on cutdownHandler is removed. The address
                    // is also copied to the static AppBluetoothMsg.mTargetMac.
                    if(device.mTargetMacs == null || device.mTargetMacs.size() == 0){
                        Log.v("DEVIDE", "device---3--->" + foundDevice);
                        device.countdown=0;
                        device.cutdownHandler.removeMessages(1);
                        device.mReceiveRemoteDeviceFlag = false;
                        device.mTargetMac = foundDevice.getAddress();
                        AppBluetoothMsg.mTargetMac = device.mTargetMac;
                        this.device.connectTargetDevice(foundDevice, "onDeviceConnected--1-");
                    }else {
                        // Otherwise only a device whose address equals a list entry, ignoring
                        // case, is connected. The list entry's own spelling is stored: a list
                        // entry of "00:aa:…" matched against a found "00:AA:…" stores the
                        // lower-case form.
                        for (int i = 0; i < device.mTargetMacs.size(); i++) {

                            if (device.mTargetMacs.get(i).equalsIgnoreCase(foundDevice.getAddress())) {
                                device.mReceiveRemoteDeviceFlag = false;
                                device.mTargetMac = device.mTargetMacs.get(i);
                                AppBluetoothMsg.mTargetMac = device.mTargetMac;
                                Log.v("DEVIDE", "device---3--->" + foundDevice);
                                device.countdown=0;
                                device.cutdownHandler.removeMessages(1);
                                this.device.connectTargetDevice(foundDevice, "onDeviceConnected---");
                                break;
                            }
                        }
                    }
                }
            }
        }

        if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
            Log.i("lyj","--------finished");
            device.countdown=0;
            device.cutdownHandler.removeMessages(1);
            // The result is true only when the listener, the bridge adapter and
            // bluetoothIBridgeDevice are all set. A false result is reported only if a listener
            // exists to receive it.
            boolean result= false;
            device.countdown=0;
            device.cutdownHandler.removeMessages(1);
            if (this.device.connectedResultListener != null && this.device.bluetoothIBridgeAdapter != null&&this.device. bluetoothIBridgeDevice != null) {
                result=true;
                device.connectedResultListener.discoverFinished(result);
                Log.i("lyj","--------discoverFinished----"+result);

            }else{
                result=false;
                if (device.connectedResultListener != null) {
                    device.connectedResultListener.discoverFinished(result);
                }
                Log.i("lyj","--------discoverFinished----"+result);

            }
        }

        // Discovery-started, ACL-connected and ACL-disconnected broadcasts are only logged.
        if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {

            Log.i("lyj","--------started");
        }
        if(action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)){
            Log.i("lyj","--------ACTION_ACL_DISCONNECTED");
        }
        if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {

            Log.i("wxl", "-----connect before");

        }

    }
}
