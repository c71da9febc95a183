/*
 * Fetches firmware version data with a blocking HTTP GET on its own thread, then applies version
 * rules like the callback's, except that datas is an array and only its last entry is read. The
 * outcome reaches the device either through getUpgradeCompareResult or as a message on
 * mHandlerEvent. Failures while connecting, reading or parsing send SEND_START_CMD_TO_DEVICE.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 版本检测线程
 */
class VersionCheckThread extends Thread {

    final ReceiveDataFromDevice device;
    final URL url;
    final float currentVersion;

    VersionCheckThread(ReceiveDataFromDevice device, URL url, float version) {
        super();
        this.device=device;
        this.url = url;
        this.currentVersion = version;
    }

    public void run() {
        super.run();

        Log.i("blb", "into access server thread");
        try {
            // Connect and read each time out after 5000 ms; a timeout throws and ends in the catch
            // fallback.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            StringBuilder buf = new StringBuilder();
            try {
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                InputStream in = conn.getInputStream();
                try {
                    // readLine drops line breaks, so the body is joined into one string before
                    // parsing. The nested finally blocks close the stream before disconnecting,
                    // even when reading throws.
                    BufferedReader bf = new BufferedReader(new InputStreamReader(in));
                    String line = null;
                    while ((line = bf.readLine()) != null) {
                        buf.append(line);
                    }
                } finally {
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
            Log.i("blb", "result string:" + buf + "，current version:" + currentVersion);
            JSONObject jsonObj = new JSONObject(buf.toString());

            // A non-zero code sends nothing from this thread.
            if (jsonObj.optInt("code") == 0) {
                JSONArray objLists = jsonObj.getJSONArray("datas");
                // For flag 2 or 4: below 2.0 sends SEND_RESULT_VERSION_FAIL, from 2.0 up to 3.0
                // compares, from 3.0 up to 4.0 sends the start command, and at 4.0 or more nothing
                // is sent.
                if(device.mDeviceVersionFlag==2 || device.mDeviceVersionFlag==4){
                    if(currentVersion<2.0f){
                        device.mHandlerEvent.sendEmptyMessage(ReceiveDataFromDevice.SEND_RESULT_VERSION_FAIL);
                    }else if(currentVersion<3.0f){
                        // Only the last array entry is read. An empty array gives index -1, which
                        // throws and leads to the start-command fallback.
                        JSONObject dataObj = objLists.getJSONObject(objLists.length()-1);
                        float objVersion = Float.parseFloat(dataObj.optString("version_name"));
                        int Ind = Integer.parseInt(dataObj.optString("key_ind"));
                        String url =  dataObj.optString("url");
                        String remark =  dataObj.optString("memo");
                        int versionResult = 0;
                        // When the server version is not at least 2.0 and below 3.0, nothing is
                        // sent and only the array length is logged.
                        if(objVersion >=2.0f && objVersion <3.0f){
                            // Example: current 2.4 and server 2.6 with key_ind "0" give
                            // versionResult 1, and key_ind "1" gives 2. A server version not above
                            // 2.4 gives 0.
                            if (currentVersion < objVersion) {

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
                            device.getUpgradeCompareResult(versionResult, url,remark,currentVersion, objVersion);
                            return;
                        }
                    }
                    else if(currentVersion<4.0f){
                        device.mHandlerEvent.sendEmptyMessage(ReceiveDataFromDevice.SEND_START_CMD_TO_DEVICE);
                    }
                    Log.i("blb", "effective data length:" + objLists.length());
                }else if(device.mDeviceVersionFlag==3){
                    // Every pass reads the last entry and both branches break, so the body runs at
                    // most once. An empty array skips the loop and nothing is sent.
                    for (int i = 0; i < objLists.length(); i++) {

                        JSONObject dataObj = objLists.getJSONObject(objLists.length()-1);
                        float objVersion = Float.parseFloat(dataObj.optString("version_name"));
                        int Ind = Integer.parseInt(dataObj.optString("key_ind"));
                        String url =  dataObj.optString("url");
                        String remark =  dataObj.optString("memo");

                        // Any difference, higher or lower, produces an upgrade result; equal
                        // versions send the start command.
                        if (objVersion != currentVersion) {
                            int versionResult = 0;
                            if (Ind == 0) {
                                versionResult = 1;
                                Log.i("blb", "not upgrade data");
                            } else if (Ind == 1) {
                                versionResult = 2;
                                Log.i("blb", "force upgrade data");
                            }

                            Log.i("blb", "version result:" + versionResult);
                            device.getUpgradeCompareResult(versionResult, url,remark,currentVersion, objVersion);
                            break;
                        } else {

                            device.mHandlerEvent.sendEmptyMessage(ReceiveDataFromDevice.SEND_START_CMD_TO_DEVICE);
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any exception, including parse and network errors, falls back to
            // SEND_START_CMD_TO_DEVICE.
            e.printStackTrace();
            device.mHandlerEvent.sendEmptyMessage(ReceiveDataFromDevice.SEND_START_CMD_TO_DEVICE);
        }
    }
}
