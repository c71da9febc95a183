/*
 * Receives connection events from the Bluetooth bridge adapter for a ReceiveDataFromDevice. On
 * connect it fetches that device's socket and stores the socket and its input and output streams
 * on the owner, then reports success. A null socket, an IOException or a failed-connection event
 * each go to connectFail; the prefix only tags the log line.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.btConnectBridge.BluetoothIBridgeAdapter;
import com.symetia.ecg.axd.lib.collect.btConnectBridge.BluetoothIBridgeDevice;

import java.io.IOException;

final class BridgeConnectionListener implements BluetoothIBridgeAdapter.EventReceiver {
    
    BridgeConnectionListener(ReceiveDataFromDevice device, String prefix) {
        this.device = device;
        this.prefix = prefix;
    }

    @Override
    public final void onDeviceConnected(BluetoothIBridgeDevice bridgeDevice) {
        Log.v("ReceiveDataFromDevice", this.prefix + bridgeDevice.toString());
        // Streams are taken only when a socket comes back. A missing socket or an IOException is
        // reported as a failed connection.
        this.device.bluetoothSocket = this.device.bluetoothIBridgeAdapter.getBluetoothSocket(bridgeDevice);

        try {
            if(this.device.bluetoothSocket != null) {
                this.device.mBTInputStream = this.device.bluetoothSocket.getInputStream();
                this.device.mBTOutputStream = this.device.bluetoothSocket.getOutputStream();
            } else {
                // connectedResultListener is used without a null check on every path here, so it
                // must be set before connection events arrive.
                this.device.connectedResultListener.connectFail();
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            this.device.connectedResultListener.connectFail();
            return;
        }

        this.device.connectedResultListener.conncetSuc();
    }

    @Override
    public final void onDeviceConnectFailed(BluetoothIBridgeDevice bridgeDevice, String message) {
        this.device.connectedResultListener.connectFail();
    }

    final ReceiveDataFromDevice device;
    final String prefix;
}
