/*
 * Fetches the firmware version list from the server with a GET request and picks, from the
 * device's current version, which event the owner receives. The body is read line by line into one
 * string and parsed as JSON. The datas array is consulted only for 2.x devices, whose first 2.x
 * entry goes to getUpgradeCompareResult. Devices below 2.0 get SEND_RESULT_VERSION_FAIL, 3.x
 * devices get SEND_START_CMD_TO_DEVICE, and any exception also falls back to
 * SEND_START_CMD_TO_DEVICE.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

final class VersionCheckThread extends Thread {
    
    VersionCheckThread(ReceiveDataFromDevice device, URL url, float currentVersion) {
        this.device = device;
        this.url = url;
        this.currentVersion = currentVersion;
    }

    @Override
    public final void run() {
        super.run();
        Log.i("kvt", "into access server thread");

        StringBuilder builder;
        // The labeled block lets a finished parse leave the endless read loop with break
        // readResponse, while the finally still disconnects the connection.
        readResponse: {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection)this.url.openConnection();
                connection.setRequestMethod("GET");
                // Both timeouts are 5000 ms; when either expires, the exception lands in the
                // catch, which sends the start command.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                InputStream inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                builder = new StringBuilder();

                while(true) {
                    String line = reader.readLine();
                    // A null line marks the end of the stream. Lines are appended without
                    // separators, so the JSON must not depend on line breaks.
                    if(line == null) {
                        inputStream.close();
                        Log.i("kvt", "result string:" + builder + ", current version:" + this.currentVersion);
                        JSONObject object = new JSONObject(builder.toString());
                        // optInt returns 0 when "code" is missing, so an absent code counts as
                        // success. Any non-zero code returns without sending the owner anything.
                        boolean success = object.optInt("code") == 0;
                        if(!success) {
                            return;
                        }

                        JSONArray datas = object.getJSONArray("datas");
                        // Versions below 2.0, 2.x and 3.x each take their own branch; 4.0 and
                        // above send nothing.
                        if(this.currentVersion < 2.0F) {
                            this.device.mHandlerEvent.sendEmptyMessage(ReceiveDataFromDevice.SEND_RESULT_VERSION_FAIL);
                        } else if(this.currentVersion < 3.0F) {
                            int index = 0;

                            while(index < datas.length()) {
                                JSONObject item = datas.getJSONObject(index);
                                // A version_name or key_ind that is not numeric throws a
                                // NumberFormatException, which the outer catch turns into the
                                // start command.
                                float version = Float.parseFloat(item.optString("version_name"));
                                int keyIndex = Integer.parseInt(item.optString("key_ind"));
                                String downloadUrl = item.optString("url");
                                String memo = item.optString("memo");
                                // Only versions of the 2.x line apply to this device
                                if(version >= 2.0F && version < 3.0F) {
                                    int compareResult;
                                    // compareResult is 1 for a newer entry with key_ind 0 and 2
                                    // for a newer entry with key_ind 1. It is 0 for an equal or
                                    // older entry, or for any other key_ind. For example, current
                                    // 2.1 with an entry 2.3 and key_ind 1 gives 2; an entry of 2.0
                                    // gives 0.
                                    compareVersion: {
                                        if(this.currentVersion < version) {
                                            if(keyIndex == 0) {
                                                Log.i("kvt", "not upgrade data");
                                                compareResult = 1;
                                                break compareVersion;
                                            }

                                            if(keyIndex == 1) {
                                                Log.i("kvt", "force upgrade data");
                                                compareResult = 2;
                                                break compareVersion;
                                            }
                                        }

                                        compareResult = 0;
                                    }

                                    Log.i("kvt", "version result:" + compareResult);
                                    this.device.getUpgradeCompareResult(compareResult, downloadUrl, memo, this.currentVersion, version);
                                    // Only the first 2.x entry in datas is used; later entries are
                                    // never examined.
                                    return;
                                }

                                ++index;
                            }
                        } else if(this.currentVersion < 4.0F) {
                            this.device.mHandlerEvent.sendEmptyMessage(ReceiveDataFromDevice.SEND_START_CMD_TO_DEVICE);
                        }

                        // Reached after the below-2.0 and 3.x branches, after 4.0 and above, and
                        // for a 2.x device when datas has no 2.x entry; that last case sends no
                        // event at all.
                        Log.i("kvt", "effective data length:" + datas.length());
                        break readResponse;
                    }

                    builder.append(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.device.mHandlerEvent.sendEmptyMessage(ReceiveDataFromDevice.SEND_START_CMD_TO_DEVICE);
                return;
            } finally {
                if(connection != null) {
                    connection.disconnect();
                }
            }
        }

    }

    final ReceiveDataFromDevice device;
    final URL url;
    final float currentVersion;
}
