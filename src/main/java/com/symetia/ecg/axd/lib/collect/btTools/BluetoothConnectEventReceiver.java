/*
 * Receives connection results from the bridge adapter. On a successful connect it fetches the
 * socket and its input and output streams into the shared ReceiveDataFromDevice, then reports
 * success or failure to that object's connectedResultListener.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.btConnectBridge.BluetoothIBridgeAdapter;
import com.symetia.ecg.axd.lib.collect.btConnectBridge.BluetoothIBridgeDevice;

import java.io.IOException;

class BluetoothConnectEventReceiver implements BluetoothIBridgeAdapter.EventReceiver{
    final String logTag;
    /**
     * The owner object whose socket, stream and listener fields this receiver reads and writes.
     */
    final ReceiveDataFromDevice device;

    BluetoothConnectEventReceiver(ReceiveDataFromDevice device, String logTag) {
        this.device=device;
        this.logTag = logTag;
    }

    @Override
    public void onDeviceConnected(BluetoothIBridgeDevice device) {
        Log.v("ReceiveDataFromDevice", logTag + device.toString());
        // Success is reported only after both streams are stored. A null socket, or an IOException
        // from either stream call, reports connectFail and returns early, so conncetSuc is never
        // called after a failure.
        this.device.bluetoothSocket = this.device.bluetoothIBridgeAdapter.getBluetoothSocket(device);
        try {
            if (this.device.bluetoothSocket != null) {
                this.device.mBTInputStream = this.device.bluetoothSocket.getInputStream();
                this.device.mBTOutputStream = this.device.bluetoothSocket.getOutputStream();

            } else {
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
    public void onDeviceConnectFailed(BluetoothIBridgeDevice device, String errCode) {
        this.device.connectedResultListener.connectFail();
    }
}
