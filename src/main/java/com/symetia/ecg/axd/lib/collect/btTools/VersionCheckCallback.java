/*
 * Handles the HTTP reply of a firmware version query and turns it into either an upgrade decision
 * passed to device.getUpgradeCompareResult or a message on device.mHandlerEvent. The reply is JSON
 * whose code must be 0 and whose datas object holds version_name, key_ind, url and memo. A
 * non-zero code, any exception while reading or parsing, and a network failure all send
 * SEND_START_CMD_TO_DEVICE as the fallback.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.httputils.OkHttpUtil;
import com.symetia.ecg.axd.lib.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

class VersionCheckCallback implements OkHttpUtil.NetCall {

    /**
     * A non-empty value routes every successful reply to getUpgradeCompareResult with result 4,
     * skipping the version rules below.
     */
    final String requestVersion;
    final float currentVersion;
    final ReceiveDataFromDevice device;

    VersionCheckCallback(ReceiveDataFromDevice device, String requestVersion, float version) {
        this.device=device;
        this.requestVersion = requestVersion;
        this.currentVersion = version;
    }
    @Override
    public void success(Call call, Response response) {
        try {
            // string() consumes the whole body once; the text is then logged and parsed.
            String result = response.body().string();
            LogUtils.e("result--->"+ result);
            JSONObject jsonObj = new JSONObject(result);

            if (jsonObj.optInt("code") == 0) {
                JSONObject versionData = jsonObj.getJSONObject("datas");

                if(!("".equals(requestVersion))){
                    // objVersion is written on the device itself, so it stays readable after this
                    // callback. A version_name that is not a number throws NumberFormatException
                    // and ends in the catch fallback.
                    device.objVersion = Float.parseFloat(versionData.optString("version_name"));
                    int Ind = Integer.parseInt(versionData.optString("key_ind"));
                    String url =  versionData.optString("url");
                    String remark =  versionData.optString("memo");
                    device.getUpgradeCompareResult(4, url,remark,currentVersion, device.objVersion);
                }else{


                    // For flag 2 or 4, the current version picks the branch. Below 2.0 sends
                    // SEND_RESULT_VERSION_FAIL. From 2.0 up to 3.0 compares against the server.
                    // From 3.0 up to 4.0 sends the start command. At 4.0 or more nothing is sent.
                    if(device.mDeviceVersionFlag == 2 || device.mDeviceVersionFlag == 4){
                        if(currentVersion<2.0f){
                            device.mHandlerEvent.sendEmptyMessage(ReceiveDataFromDevice.SEND_RESULT_VERSION_FAIL);
                        }else if(currentVersion<3.0f){
                            device.objVersion = Float.parseFloat(versionData.optString("version_name"));
                            int Ind = Integer.parseInt(versionData.optString("key_ind"));
                            String url =  versionData.optString("url");
                            String remark =  versionData.optString("memo");
                            int versionResult = 0;
                            // A comparison is made only when the server version is also at least
                            // 2.0 and below 3.0. Otherwise control falls through to the log line,
                            // and no message or result is sent.
                            if(device.objVersion >=2.0f && device.objVersion <3.0f){
                                // Example: current 2.3 and server 2.5 with key_ind "1" give
                                // versionResult 2, while key_ind "0" gives 1. Any other key_ind
                                // leaves 0, and so does a server version that is not above the
                                // current one.
                                if (currentVersion < device.objVersion) {

                                    if (Ind == 0) {
                                        versionResult = 1;
                                        Log.i("blb", "not upgrade data");
                                    } else if (Ind == 1) {
                                        versionResult = 2;
                                        Log.i("blb", "force upgrade data");
                                    }

                                } else {
                                    versionResult = 0;
                                }
                                Log.i("blb", "version result:" + versionResult);
                                device.getUpgradeCompareResult(versionResult, url,remark,currentVersion, device.objVersion);
                                return;
                            }
                        }
                        else if(currentVersion<4.0f){
                            device.mHandlerEvent.sendEmptyMessage(ReceiveDataFromDevice.SEND_START_CMD_TO_DEVICE);
                        }
                        Log.i("blb", "effective data length:" + versionData.length());
                    }else if(device.mDeviceVersionFlag == 3){

                        // Flag 3 treats any difference as an upgrade case, including a server
                        // version lower than the current one. Equal versions send the start
                        // command. Any flag value other than 2, 3 or 4 sends nothing.
                        device.objVersion = Float.parseFloat(versionData.optString("version_name"));
                        int Ind = Integer.parseInt(versionData.optString("key_ind"));
                        String url =  versionData.optString("url");
                        String remark =  versionData.optString("memo");

                        if (device.objVersion != currentVersion) {
                            int versionResult = 0;
                            if (Ind == 0) {
                                versionResult = 1;
                                Log.i("blb", "not upgrade data");
                            } else if (Ind == 1) {
                                versionResult = 2;
                                Log.i("blb", "force upgrade data");
                            }

                            Log.i("blb", "version result:" + versionResult);
                            device.getUpgradeCompareResult(versionResult, url,remark,currentVersion, device.objVersion);
                        } else {

                            device.mHandlerEvent.sendEmptyMessage(ReceiveDataFromDevice.SEND_START_CMD_TO_DEVICE);
                        }

                    }



                }
            }else{
                // The server reported a non-zero code, so no version data is read.
                device.mHandlerEvent.sendEmptyMessage(ReceiveDataFromDevice.SEND_START_CMD_TO_DEVICE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            device.mHandlerEvent.sendEmptyMessage(ReceiveDataFromDevice.SEND_START_CMD_TO_DEVICE);
        }
    }

    @Override
    public void failed(Call call, IOException e) {
        // A transport failure gets the same start-command fallback as a bad reply.
        LogUtils.v("e--->"+e.toString());
        device.mHandlerEvent.sendEmptyMessage(ReceiveDataFromDevice.SEND_START_CMD_TO_DEVICE);
    }
}
