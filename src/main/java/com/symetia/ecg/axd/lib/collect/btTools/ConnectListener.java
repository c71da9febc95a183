/*
 * Turns connection events from ReceiveDataFromDevice into calls on InteractMonitorData. On success
 * it shows a short toast. It then asks for the remote MAC, sends the start command and marks the
 * device connected, in that order. Connection failure, and a discovery that ended without a
 * connection, both report discoveryFinish(1). A successful discovery reports discoveryFinish(0). A
 * version-read failure hides the loading image before notifying.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.utils.LogUtil;

final class ConnectListener implements ReceiveDataFromDevice.ConnectedResultListener {
    // 连接结果的回调
        ConnectListener(InteractMonitorData monitorData, Activity activity) {
	        this.monitorData = monitorData;
	        this.activity = activity;
       }

        @Override
        public void conncetSuc() {
            LogUtil.log("autoCheck", "连接成功", 'i');
            // The toast uses the application context instead of the activity.
            Toast.makeText(activity.getApplication(), "连接成功", Toast.LENGTH_SHORT).show();
            monitorData.getRemoteDeviceMac();

            monitorData.sendStartCMDToDevice();

            monitorData.connectedRemoteDevice();

        }

        //连接失败时调用
        @Override
        public void connectFail() {
            // This reports the same code 1 as a discovery that finished without connecting.
            monitorData.discoveryFinish(1);
        }

        @Override
        public void discoverFinished(boolean isConnected) {
            Log.v("BLEBLE", "isconnected===" + isConnected);
            if (isConnected) {
                monitorData.discoveryFinish(0);
            } else {
                // error message
                monitorData.discoveryFinish(1);
            }
        }

        @Override
        public void getVersionFail() {
            Log.e("bt", "SEND_RESULT_VERSION_FAIL");
            // imgloading may be null, and it is hidden only if it is currently visible.
            if (monitorData.imgloading != null) {
                if (monitorData.imgloading.getVisibility() == View.VISIBLE) {
                    monitorData.imgloading.setVisibility(View.GONE);
                }
            }
            monitorData.getVersionFailed();
        }

    final InteractMonitorData monitorData;
    final Activity activity;
}
