/*
 * Forwards Bluetooth system broadcasts to the shared InteractMonitorData, but only while its
 * mReceiveBluetoothAction flag is set. When discovery finishes and a ReceiveDataFromDevice exists,
 * a bridge device that is missing or not connected triggers a toast, a teardown of the link and a
 * new search. An ACL disconnect is reported through disconnectedRemoteDevice. Adapter power-state
 * changes go to four bluetooth* callbacks. The Activity is kept only as the context for the toast.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.collect.btConnectBridge.BluetoothIBridgeDevice;

final class BluetoothStateReceiver extends BroadcastReceiver {
   final InteractMonitorData monitorData;
   final Activity activity;

   BluetoothStateReceiver(InteractMonitorData interactMonitorData, Activity activity) {
      this.monitorData = interactMonitorData;
      this.activity = activity;
   }

   @Override // android.content.BroadcastReceiver
   public final void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      Log.v("blb---->", action);
      // This flag gates every branch below, so broadcasts that arrive while it is false are only
      // logged.
      if (this.monitorData.mReceiveBluetoothAction) {
         if (action.equals("android.bluetooth.adapter.action.DISCOVERY_FINISHED")
               && this.monitorData.mReceiveDataFromDevice != null) {
            BluetoothIBridgeDevice bridgeDevice = this.monitorData.mReceiveDataFromDevice.getBluetoothIBridgeDevice();
            // Reconnection runs when there is no bridge device or its status is anything other
            // than STATE_CONNECTED.
            if (bridgeDevice == null || bridgeDevice.getConnectStatus() != BluetoothIBridgeDevice.ConnectStatus.STATE_CONNECTED
                  || bridgeDevice.getConnectStatus() != BluetoothIBridgeDevice.ConnectStatus.STATE_CONNECTED && !bridgeDevice.isConnected()) {
               Toast.makeText(this.activity, "心电设备断开，正在重新连接...", Toast.LENGTH_SHORT).show();
               // The receiver is fully torn down before startSearch is called to look for the
               // device again.
               this.monitorData.mReceiveDataFromDevice.destroy();
               this.monitorData.mReceiveDataFromDevice.sendEndCmdToDevice();
               this.monitorData.mReceiveDataFromDevice.disconnectDevice();
               this.monitorData.startSearch();
            }
         }
         action.equals("android.bluetooth.device.action.ACL_CONNECTED");
         if (action.equals("android.bluetooth.device.action.ACL_DISCONNECTED")) {
            Log.d("aaa1111", " ACTION_ACL_DISCONNECTED");
            // This extra is the remote device whose ACL link dropped; it is logged before the
            // monitor data is told.
            BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            Log.v("DEVIDE", "device---1--->" + device);
            Log.d("aaa1111", device.getName() + " ACTION_ACL_DISCONNECTED");
            device.getName();
            device.getAddress();
            this.monitorData.disconnectedRemoteDevice();
         }
         if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
            // Integer.MIN_VALUE is the fallback when the extra is absent; it matches no case and
            // falls to default, so no callback runs.
            switch (intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE)) {
               case BluetoothAdapter.STATE_OFF:
                  this.monitorData.bluetoothOff();
                  return;
               case BluetoothAdapter.STATE_TURNING_ON:
                  this.monitorData.bluetoothOning();
                  break;
               case BluetoothAdapter.STATE_ON:
                  this.monitorData.bluetoothOn();
                  return;
               case BluetoothAdapter.STATE_TURNING_OFF:
                  this.monitorData.bluetoothOffing();
                  return;
               default:
                  break;
            }
         }
      }
   }
}
