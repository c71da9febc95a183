/*
 * Reacts to Bluetooth discovery and link broadcasts for the playback tool, reading and writing the
 * tool's fields directly. A found device is connected if its name contains the target model or
 * "conx" and its address starts with "00:". When a target MAC list is set, the device must also be
 * on that list. If the target MAC drops its link, the receiver announces a disconnect and frees
 * the tool's resources. If discovery finishes with no streams open, it announces that no device
 * connected.
 */
package com.symetia.ecg.axd.lib.holterPlayback.tools;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class DeviceEventReceiver extends BroadcastReceiver {
    final BTHolterPlaybackTool250Hz tool;

    DeviceEventReceiver(BTHolterPlaybackTool250Hz bTHolterPlaybackTool250Hz) {
        this.tool = bTHolterPlaybackTool250Hz;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.bluetooth.device.action.FOUND")) {
            BluetoothDevice remoteDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            String name = remoteDevice.getName();
            Log.i("", "------------found device" + name);
            // mReceiveRemoteDeviceFlag is cleared before connecting, so later FOUND broadcasts in
            // the same discovery cannot start a second connection. Names are lowercased first, so
            // mTargetModel must be lowercase to match.
            if (this.tool.mTargetModel != null && this.tool.mReceiveRemoteDeviceFlag && ((name != null && name.toLowerCase().contains(this.tool.mTargetModel) && remoteDevice.getAddress().startsWith("00:")) || (name != null && name.toLowerCase().contains("conx") && remoteDevice.getAddress().startsWith("00:")))) {
                Log.i("", "-------------name:" + remoteDevice.getName() + ", address:" + remoteDevice.getAddress());
                int i;
                // With a null or empty list, the first matching device is taken. Otherwise only a
                // listed MAC, compared ignoring case, is connected, and the loop stops at the
                // first hit.
                if (this.tool.mTargetMacs == null || this.tool.mTargetMacs.size() == 0) {
                    this.tool.mReceiveRemoteDeviceFlag = false;
                    this.tool.mTargetMac = remoteDevice.getAddress();
                    this.tool.connectTargetDevice(this.tool.mTargetMac);
                } else {
                    for (i = 0; i < this.tool.mTargetMacs.size(); i++) {
                        if (this.tool.mTargetMacs.get(i).equalsIgnoreCase(remoteDevice.getAddress())) {
                            this.tool.mReceiveRemoteDeviceFlag = false;
                            this.tool.mTargetMac = this.tool.mTargetMacs.get(i);
                            this.tool.connectTargetDevice(this.tool.mTargetMac);
                            Log.i("", this.tool.TAG + ", remote mac:" + this.tool.mTargetMac);
                            break;
                        }
                    }
                }
            }
        }
        if (action.equalsIgnoreCase("android.bluetooth.device.action.ACL_CONNECTED")) {
        }

        // Only a disconnect of the current target MAC tears the tool down; other devices dropping
        // their links are ignored.
        if (action.equalsIgnoreCase("android.bluetooth.device.action.ACL_DISCONNECTED")
                && ((BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE")).getAddress().equalsIgnoreCase(this.tool.mTargetMac)) {
            Log.i("", this.tool.TAG + ": device disconnected");
            Intent broadcast = new Intent();
            broadcast.setAction("com.symetia.device.disconnected");
            this.tool.mContext.sendBroadcast(broadcast);
            this.tool.destroyResource();
        }
        if (action.equalsIgnoreCase("android.bluetooth.adapter.action.DISCOVERY_FINISHED") && !this.tool.mFoundTargetDevice) {
            Log.i("", "receive discover finish");
            // Both streams still null means no connection was made, so the pending
            // DISCOVER_FINISHED message is also removed from the event handler.
            if (this.tool.mBTInputStream == null && this.tool.mBTOutputStream == null) {
                Intent broadcast = new Intent();
                broadcast.setAction("com.symetia.device.not.connected");
                this.tool.mSourceActivity.sendBroadcast(broadcast);
                this.tool.mHandlerEvent.removeMessages(BTHolterPlaybackTool250Hz.DISCOVER_FINISHED);
            }
        }
    }
}
