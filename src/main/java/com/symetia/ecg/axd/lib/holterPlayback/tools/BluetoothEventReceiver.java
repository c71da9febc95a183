/*
 * Receives Bluetooth broadcasts for BTHolterPlaybackTool and acts on the tool's shared fields. A
 * found device that matches the target is connected, a disconnect of the target device is
 * rebroadcast before the tool releases its resources, and a discovery end without a connection is
 * reported as not connected. The matching state (mTargetModel, mTargetMacs, mTargetMac,
 * mReceiveRemoteDeviceFlag) lives in the tool, and this receiver reads it, sets mTargetMac and
 * clears the flag.
 */
package com.symetia.ecg.axd.lib.holterPlayback.tools;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/***
 * 处理搜到蓝牙设备、蓝牙断开和搜索结束的广播
 * 
 *
 */
final class BluetoothEventReceiver extends BroadcastReceiver {
	private final BTHolterPlaybackTool tool;
	BluetoothEventReceiver(BTHolterPlaybackTool tool) {
		this.tool = tool;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(BluetoothDevice.ACTION_FOUND)) {
			BluetoothDevice remoteDevice = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			String name = remoteDevice.getName();
			Log.i("", "------------found device"+name);
			// A device qualifies only while a target model is set and mReceiveRemoteDeviceFlag is
			// on, its name is non-null and contains mTargetModel or "conx", and its address starts
			// with "00:". The name is lowercased but mTargetModel is not, so a model containing
			// uppercase letters never matches.
			if (tool.mTargetModel != null && tool.mReceiveRemoteDeviceFlag
					&& ((name != null && name.toLowerCase().contains(tool.mTargetModel)&&remoteDevice.getAddress().startsWith("00:"))
							|| (name != null && name.toLowerCase().contains("conx")&&remoteDevice.getAddress().startsWith("00:")))) {
				Log.i("", "-------------name:" + remoteDevice.getName()
						+ ", address:" + remoteDevice.getAddress());
				// With no MAC list, the first qualifying device is taken; clearing
				// mReceiveRemoteDeviceFlag before connecting makes later ACTION_FOUND broadcasts
				// be ignored.
				if(tool.mTargetMacs == null || tool.mTargetMacs.size() == 0) {
					tool.mReceiveRemoteDeviceFlag = false;
					tool.mTargetMac = remoteDevice.getAddress();
					tool.connectTargetDevice(tool.mTargetMac);					
				} else {
					// With a MAC list, only a device whose address equals an entry, ignoring case,
					// is connected, and the loop stops at the first hit.
					for(int i=0; i<tool.mTargetMacs.size(); i++) {
						if(tool.mTargetMacs.get(i).equalsIgnoreCase(remoteDevice.getAddress())) {
							tool.mReceiveRemoteDeviceFlag = false;
							tool.mTargetMac = tool.mTargetMacs.get(i);
							tool.connectTargetDevice(tool.mTargetMac);
							Log.i("", tool.TAG + ", remote mac:" + tool.mTargetMac);
							break;
						}
					}
				}
			}
		}

		if (action.equalsIgnoreCase(BluetoothDevice.ACTION_ACL_CONNECTED)) {
			
		}
		// 若device断开，发一个广播并释放资源
		if (action.equalsIgnoreCase(BluetoothDevice.ACTION_ACL_DISCONNECTED)
				&& ((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)).getAddress().equalsIgnoreCase(tool.mTargetMac)) {
			// Only a disconnect of mTargetMac counts, and other devices dropping their links are
			// ignored; the disconnected broadcast is sent before destroyResource runs.
			Log.i("", tool.TAG + ": device disconnected");
			Intent broadcast = new Intent();
			broadcast.setAction("com.symetia.device.disconnected");
			tool.mContext.sendBroadcast(broadcast);
			tool.destroyResource();
		}
		
		if (action.equalsIgnoreCase(BluetoothAdapter.ACTION_DISCOVERY_FINISHED) && tool.mFoundTargetDevice == false) {
			Log.i("", "receive discover finish");
			//若仍未连接，发广播告知未连接
			if(tool.mBTInputStream == null && tool.mBTOutputStream == null) {
				Intent broadcast = new Intent();
				broadcast.setAction("com.symetia.device.not.connected");
				tool.mSourceActivity.sendBroadcast(broadcast);
				tool.mHandlerEvent.removeMessages(BTHolterPlaybackTool.DISCOVER_FINISHED);
			}
		}		
	}
}
