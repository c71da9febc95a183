/*
 * Reacts to Bluetooth system broadcasts on behalf of a shared InteractMonitorData, and does
 * nothing at all while its mReceiveBluetoothAction flag is false. When the ACL link drops for the
 * device that mReceiveDataFromDevice still treats as connected, it posts a feedback report
 * describing the drop to the feedback URL through OkHttpUtil, with UploadCallback logging the
 * reply, and then tells the monitor the remote device is gone. Adapter state transitions are
 * forwarded to the matching monitor callbacks.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.btConnectBridge.BluetoothIBridgeDevice;
import com.symetia.ecg.axd.lib.collect.httputils.OkHttpUtil;
import com.symetia.ecg.axd.lib.settings.ApiUrls;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;
import com.symetia.ecg.axd.lib.utils.LogUtils;
import com.symetia.ecg.axd.lib.utils.NetworkUtil;

import java.util.HashMap;

import org.json.JSONObject;

final class BluetoothStateReceiver extends BroadcastReceiver {
    /**
     * Holds the flags, device link and callbacks this receiver reads and drives; it is set once in
     * the constructor.
     */
    final InteractMonitorData monitorData;

    BluetoothStateReceiver(InteractMonitorData data) {
        monitorData = data;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        Log.v("blb---->", intentAction);
        // Every action, including adapter state changes further down, is ignored while this flag
        // is off.
        if (monitorData.mReceiveBluetoothAction) {
            // Discovery-finished and ACL-connected are matched only so they end the chain with no
            // work; ACL-disconnected is the only action in this chain that does anything.
            if (intentAction.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
            } else if (intentAction.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
            } else if (intentAction.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) { // 底层关闭连接
                Log.d("aaa1111", " ACTION_ACL_DISCONNECTED");
                // The broadcast carries the device whose ACL link dropped; its MAC address is what
                // is matched against the bridged device below.
                BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Log.v("DEVIDE", "device---1--->" + btDevice);
                Log.d("aaa1111", btDevice.getName() + " ACTION_ACL_DISCONNECTED");

                btDevice.getName();
                String disconnectedDeviceMac = btDevice.getAddress();

                // The report is sent only when all of these hold: a device link object exists, the
                // broadcast gave an address, the bridged device exists, its address equals the
                // disconnected one, and it still reports itself connected. Disconnects of any
                // other device fall through silently.
                if (monitorData.mReceiveDataFromDevice != null) {
                    BluetoothIBridgeDevice iBridgeDevice = monitorData.mReceiveDataFromDevice.getBluetoothIBridgeDevice();
                    if (disconnectedDeviceMac != null) {
                        if (iBridgeDevice != null) {
                            if (disconnectedDeviceMac.equals(iBridgeDevice.getDeviceAddress())) {
                                if (iBridgeDevice.isConnected()) {
                                    Log.v("DEVIDE", "device---2--->" + iBridgeDevice.device);
                                    Log.d("aaa1111", btDevice.getName() + " 1111111 --ACTION_ACL_DISCONNECTED");

                                    // Each optional field is written as an empty string rather
                                    // than left out, so the JSON always carries the app_id,
                                    // device_mac and device_version keys; body holds the broadcast
                                    // action name.
                                    JSONObject jsonObject = new JSONObject();
                                    HashMap<String, String> params = new HashMap<>();
                                    try {
                                        if(!TextUtils.isEmpty(ECGGlobalSettings.getAppId())) {
                                            jsonObject.put("app_id", ECGGlobalSettings.getAppId());
                                        }else{
                                            jsonObject.put("app_id", "");
                                        }
                                        if (!TextUtils.isEmpty(AppBluetoothMsg.mTargetMac)) {
                                            jsonObject.put("device_mac", AppBluetoothMsg.mTargetMac);
                                        } else {
                                            jsonObject.put("device_mac", "");
                                        }
                                        if (!TextUtils.isEmpty(AppBluetoothMsg.mCurrentVersionDetails)) {
                                            jsonObject.put("device_version", AppBluetoothMsg.mCurrentVersionDetails);
                                        } else {
                                            jsonObject.put("device_version", "");
                                        }
                                        jsonObject.put("GPS", "on");
                                        jsonObject.put("user_id", AppBluetoothMsg.user_id);
                                        jsonObject.put("body", BluetoothDevice.ACTION_ACL_DISCONNECTED);
                                        LogUtils.e(" jsonObject.toString();-->" + jsonObject.toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The JSON travels as one form field beside fixed report
                                    // metadata; terminal_model joins model and OS release, e.g.
                                    // model X1 on release 12 gives X1[12].
                                    params.put("content", jsonObject.toString());
                                    params.put("feedback_type", "4");
                                    params.put("app_type", "7");
                                    params.put("app_version", "1.5.4");
                                    params.put("terminal_brand", "" + android.os.Build.BRAND);
                                    params.put("terminal_os", "2");
                                    params.put("terminal_model", android.os.Build.MODEL + "[" + android.os.Build.VERSION.RELEASE + "]");
                                    // 2G and 3G are both reported as 3g, and every other network
                                    // type, including none or unknown, is reported as wifi.
                                    NetworkUtil.NetWorkType netWorkType = NetworkUtil.getNetworkType(context);
                                    if (netWorkType == NetworkUtil.NetWorkType.NET_2_G || netWorkType == NetworkUtil.NetWorkType.NET_3_G) {
                                        params.put("network_type", "3g");
                                    } else if (netWorkType == NetworkUtil.NetWorkType.NET_4_G) {
                                        params.put("network_type", "4g");
                                    } else {
                                        params.put("network_type", "wifi");
                                    }
                                    Log.e("--------------", "-------------" + ApiUrls.getFeedbackUrl());
                                    // The monitor is told of the disconnect right after the post
                                    // is issued; the upload's outcome only reaches UploadCallback.
                                    OkHttpUtil.getInstance().post2(ApiUrls.getFeedbackUrl(), params, new UploadCallback(this));
                                    monitorData.disconnectedRemoteDevice();
                                }
                            }
                        }
                    }
                }
            }

            // Checked on its own, outside the chain above, but still only while the receive flag
            // is on.
            if (intentAction.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // MIN_VALUE is the fallback when the extra is absent; it matches no case, so such
                // a broadcast changes nothing.
                int connectState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);

                switch (connectState) {
                    case BluetoothAdapter.STATE_OFF:
                        monitorData.bluetoothOff();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        monitorData.bluetoothOn();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        monitorData.bluetoothOffing();
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        monitorData.bluetoothOning();
                        break;
                }
            }
        }
    }
}
