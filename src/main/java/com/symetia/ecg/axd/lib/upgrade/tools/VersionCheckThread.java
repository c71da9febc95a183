/*
 * Background thread that fetches the firmware version list over HTTP GET, parses it as JSON, and
 * decides which dialog the owning DeviceUpgrader shows. When the response code is 0, the device's
 * current version picks a band. Below 2.0 nothing happens; in [2.0, 3.0) the first list entry in
 * that band decides the result; in [3.0, 4.0) an "already latest" dialog is posted; 4.0 or above
 * does nothing. Any exception, whether from the network, parsing or number conversion, ends in the
 * upgrade-failure dialog. The finally block closes the stream and the connection if they were
 * opened.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

// 升级网络数据请求类
final class VersionCheckThread extends Thread {

    /**
     * Runs off the UI thread. Results go back through DeviceUpgrader.showVersionDialog or through
     * dialogs posted to owner.activity.
     */
    final DeviceUpgrader owner;

    /**
     * 数据请求url
     */
    final URL versionUrl;

    /**
     * 当前App运行的设备版本
     */
    final float currentVersion;

    VersionCheckThread(DeviceUpgrader deviceupgrader, URL vsersionUrl, float current) {
        owner = deviceupgrader;
        versionUrl = vsersionUrl;
        currentVersion = current;
    }

    @Override
    public final void run() {
        super.run();
        Log.i("blb", "into access server thread");
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        try {
            urlConnection = (HttpURLConnection) versionUrl.openConnection();
            urlConnection.setRequestMethod("GET");
            // Five-second connect and read timeouts; hitting either throws and leads to the
            // failure dialog.
            urlConnection.setConnectTimeout(5 * 1000);
            urlConnection.setReadTimeout(5 * 1000);
            inputStream = urlConnection.getInputStream();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder str = new StringBuilder();
            String string;
            // readLine drops line breaks, so the lines are joined with no separator, which JSON
            // parsing tolerates.
            while ((string = bufferedReader.readLine()) != null) {
                str.append(string);
            }
            inputStream.close();
            Log.i("blb", "result string:" + str + ", current version:" + currentVersion);

            // 解析从网络获取到的数据
            JSONObject jsonObject = new JSONObject(str.toString());
            // optInt yields 0 when "code" is absent or not numeric, so such a response counts as
            // success. A missing "datas" array then throws.
            if (jsonObject.optInt("code") == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("datas");
                if (currentVersion < 2.0F) {
                    // 用户目前的设备是2.0之前

                } else if (currentVersion < 3.0F) {
                    // 用户目前的设备处于2.0的设备状态
                    // 0：无新版本，1：有新版本但不强制升级，2：强制升级
                    int forceUpgrade = 0;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject temp = jsonArray.getJSONObject(i);
                        // Parsed for every entry scanned, even entries outside the band. An empty
                        // or non-numeric version_name or key_ind throws NumberFormatException and
                        // aborts the whole check.
                        float version = Float.parseFloat(temp.optString("version_name"));
                        int isMust = Integer.parseInt(temp.optString("key_ind"));
                        String url = temp.optString("url");
                        String memo = temp.optString("memo");
                        // Only the first entry in [2.0, 3.0) is used, and the method returns after
                        // it even when that entry is not newer. Example: current 2.1 with list
                        // versions 3.0, 2.3 (key_ind 1) and 2.5. The code skips 3.0, finds 2.3
                        // newer and forced, calls showVersionDialog(2, url, memo), and never
                        // reaches 2.5. Had the first 2.x entry been 2.0, the result would be 0.
                        if (version >= 2.0F && version < 3.0F) {
                            if (currentVersion < version) {
                                // 第一次扫描到版本号超过当前版本，记录下status
                                if (isMust == 0) {
                                    Log.i("blb", "not upgrade data");
                                    forceUpgrade = 1;
                                } else if (isMust == 1) {
                                    Log.i("blb", "force upgrade data");
                                    forceUpgrade = 2;
                                }
                            }
                            Log.i("blb", "version result:" + forceUpgrade + ", binUrl:" + url);
                            // Called on this worker thread, not on the UI thread.
                            owner.showVersionDialog(forceUpgrade, url, memo);
                            return;
                        }

                    }
                } else if (currentVersion < 4.0F) {
                    // Posted without reading datas, so every device in [3.0, 4.0) gets the
                    // latest-version dialog.
                    owner.activity.runOnUiThread(new ShowLatestVersionDialogTask(this));
                }

                // Reached only when no return happened above. This includes a 2.x device whose
                // list has no 2.x entry, which then gets no dialog.
                Log.i("blb", "effective data length:" + jsonArray.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("blb", "exception message:" + e.getMessage());
            // The failure dialog is built once and then reused. Both tasks are queued on the UI
            // thread in order, so the build runs before ShowErrorDialogTask shows it.
            if (owner.resultDialog == null) {
                owner.activity.runOnUiThread(new ShowUpgradeErrorDialogTask(this));
            }
            owner.activity.runOnUiThread(new ShowErrorDialogTask(this));
        } finally {
            Log.i("blb", "finally after catch exception");
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}
