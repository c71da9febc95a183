/*
 * Reacts to Bluetooth status messages posted to the activity by dropping the current device link
 * and starting a fresh scan. Message codes 1 and 2 take exactly the same path. Every other code is
 * ignored apart from being logged.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;

final class BluetoothMessageHandler2 extends Handler{
    final KXBEcgCollectingActivity activity;

    BluetoothMessageHandler2(KXBEcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Log.e("-------handler1","-----------" + msg.what);
        Log.e("-------handlerTag","-----------" + activity.segmentCount);
        // Both handled cases run the same steps. The shared device object is disconnected if one
        // exists. The running collection is then cancelled before the search restarts.
        switch (msg.what) {
            case 1:
                if (AppBluetoothMsg.g_receiveDataFromDevice != null) {
                    AppBluetoothMsg.g_receiveDataFromDevice.disconnectDevice();
                }
                //重新开始蓝牙扫描，连接
                if (activity.monitorData != null) {
                    activity.monitorData.cancelCurrentCollectAction();
                    activity.monitorData.startSearch();
                }
                break;
            case 2:
                if (AppBluetoothMsg.g_receiveDataFromDevice != null) {
                    AppBluetoothMsg.g_receiveDataFromDevice.disconnectDevice();
                }

                //重新开始蓝牙扫描，连接
                if (activity.monitorData != null) {
                    activity.monitorData.cancelCurrentCollectAction();
                    activity.monitorData.startSearch();
                }
                break;
            default:
                break;
        }
    }
}
