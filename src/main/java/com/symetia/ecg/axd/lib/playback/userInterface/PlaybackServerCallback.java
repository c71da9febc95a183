/*
 * OkHttp callback that turns the server's reply for a record into a PlaybackServerBean and reports
 * it through the given PlaybackServerResponseResult. A reply whose code is 0 is parsed into the
 * bean, along with its user, device with location, and measurement sections, and is reported as a
 * success together with the raw body. Any other reply is reported as a failure with the body and a
 * null bean. A network failure is reported as a failure with an empty string. When the call is
 * enqueued, OkHttp invokes these methods on its own worker thread, so resultCallback also runs off
 * the main thread.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.playback.bean.PlaybackServerBean;
import com.symetia.ecg.axd.lib.playback.others.PlaybackServerResponseResult;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class PlaybackServerCallback implements Callback {
    final PlaybackViewController controller;
    /**
     * Receives each outcome as success flag, detail text and bean, with the bean null on failure.
     */
    final PlaybackServerResponseResult resultCallback;

    PlaybackServerCallback(PlaybackViewController controller, PlaybackServerResponseResult response) {
        this.controller = controller;
        this.resultCallback = response;
    }

    @Override // okhttp3.Callback
    public void onFailure(Call call, IOException e) {
        // The exception is not passed on: the caller sees false, an empty detail and a null bean.
        this.resultCallback.result(false, "", null);
    }

    @Override // okhttp3.Callback
    public void onResponse(Call call, Response response) throws IOException {
        // string() reads the whole body; the same text is both parsed here and passed on as the
        // detail.
        String responseString = response.body().string();
        Log.i("blb", "-------request server count's response string:" + responseString);
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // getInt throws when code is absent or not numeric, so such a reply is reported as a
            // failure below.
            if (jsonObject.getInt("code") == 0) {
                Log.i("blb", "----------response successful");
                // data, user, device, device.location and measure_para are read with getJSONObject,
                // so a reply lacking any of them is reported as a failure below.
                JSONObject object = jsonObject.getJSONObject("data");
                // For scalar fields, optString returns an empty string when the key is absent, so
                // missing text fields never become null.
                PlaybackServerBean bean = new PlaybackServerBean();
                bean.setEcgId(object.optString("ecg_id"));
                bean.setEcgDataFile(object.optString("ecg_data"));
                bean.setAppEcgId(object.optString("app_ecg_id"));
                bean.setDiagnosis(object.optString("diagnosis"));
                bean.setRequestTime(object.optString("request_time"));
                bean.setVerifyTime(object.optString("verify_time"));
                // Stored as text; an absent pacemaker_ind becomes "-1" and a value of 1 becomes
                // "1".
                bean.setPacemakerInd("" + object.optInt("pacemaker_ind", -1));
                bean.setPhysSign(object.optString("phys_sign"));
                bean.setEcgStatus(object.optString("ecg_status"));
                bean.setEcgReport(object.optString("ecg_report"));
                JSONObject user = object.getJSONObject("user");
                PlaybackServerBean.User user1 = bean.initialUser();
                user1.setName(user.optString("name"));
                // optInt defaults to 0, so a missing sex is stored as "0", the same as an explicit
                // 0.
                user1.setSex("" + user.optInt("sex"));
                user1.setBirthday(user.optString("birthday"));
                user1.setAge(user.optString("age"));
                user1.setPhoneNumber(user.optString("phone_number"));
                JSONObject device = object.getJSONObject("device");
                PlaybackServerBean.Device device1 = bean.initialDevice();
                device1.setDeviceMac(device.optString("device_mac"));
                device1.setDeviceVersion(device.optString("device_version"));
                device1.setTerminalOs(device.optString("terminal_os"));
                device1.setTerminalBrand(device.optString("terminal_brand"));
                device1.setTerminalMode(device.optString("terminal_mode"));
                // location is nested inside device, not data, and its bean comes from
                // device1.initialLocation().
                JSONObject location = device.getJSONObject("location");
                PlaybackServerBean.Location location1 = device1.initialLocation();
                location1.setLatitude(location.optString("latitude"));
                location1.setLongitude(location.optString("longitude"));
                JSONObject measurePara = object.getJSONObject("measure_para");
                PlaybackServerBean.MeasurePara measurePara1 = bean.initialMeasureParam();
                measurePara1.setAvgHeartRate(measurePara.optString("AvgHeartRate"));
                measurePara1.setPRInt(measurePara.optString("PRInt"));
                measurePara1.setPRTAxis(measurePara.optString("PRTAxis"));
                measurePara1.setQRSInt(measurePara.optString("QRSInt"));
                measurePara1.setQTCInt(measurePara.optString("QTCInt"));
                measurePara1.setQTInt(measurePara.optString("QTInt"));
                measurePara1.setQTcd(measurePara.optString("QTcd"));
                measurePara1.setRV5(measurePara.optString("RV5"));
                measurePara1.setSV1(measurePara.optString("SV1"));
                measurePara1.setMinHR(measurePara.optString("MinHR"));
                measurePara1.setMaxHR(measurePara.optString("MaxHR"));
                // On success the raw body is passed along with the bean, and the return skips the
                // failure report below.
                this.resultCallback.result(true, responseString, bean);
                return;
            }
            // Reached when the JSON parses but its code is non-zero.
            this.resultCallback.result(false, responseString, null);
        } catch (JSONException e) {
            // Unparseable JSON, or a reply lacking code or a section, is reported the same way as a
            // non-zero code.
            this.resultCallback.result(false, responseString, null);
        }
    }
}
