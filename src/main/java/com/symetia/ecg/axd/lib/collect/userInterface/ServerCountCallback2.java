/*
 * OkHttp callback that turns the server reply into a message with what 301 on the activity's
 * connectHandler. The message's data bundle carries ret_code and err_msg, and arg1 is 1 to go
 * ahead or 0 on failure. On success it also stores allow_ecg_data and appends the returned MAC
 * addresses to deviceMacList. Only onFailure also reports to result, passing false and an empty
 * string.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ServerCountCallback2 implements Callback {
    final TestEcgCollectingActivity activity;
    final ServerResponseResult result;

    ServerCountCallback2(TestEcgCollectingActivity activity, ServerResponseResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        this.result.responseResult(false, "");
        // A transport failure sends ret_code "11601" with arg1 0.
        Message message = activity.connectHandler.obtainMessage();
        Bundle b = new Bundle();
        b.putString("ret_code", "11601");
        b.putString("err_msg", "请求错误");
        message.arg1 = 0;
        message.setData(b);
        message.what = 301;
        activity.connectHandler.sendMessage(message);
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // If body().string() throws IOException, the exception leaves onResponse and no message is
        // sent.
        String response_string = response.body().string();
        Log.i("blb", "-------request server count's response string:" + response_string);
        try {
            JSONObject response_result = new JSONObject(response_string);
            // optInt returns 0 when "code" is missing or not a number, so a reply without a code
            // takes this success branch.
            if (response_result.optInt("code") == 0) {
                Log.i("blb", "----------response successful");
                // getJSONObject throws JSONException when "data" is absent. Control then lands in
                // the catch, which reports "11602".
                JSONObject m = response_result.getJSONObject("data");
                activity.allowEcgData = m.optString("allow_ecg_data");
                JSONArray array = m.optJSONArray("mac_addr");
                if (array != null && array.length() > 0) {
                    for (int j = 0; j < array.length(); ++j) {
                        JSONObject jsonObject = array.getJSONObject(j);
                        // Each entry needs a mac_addr key, or get throws JSONException. Addresses
                        // are appended to whatever the list already holds, with no removal of
                        // duplicates. A null list is created on first use.
                        String mac = (String) jsonObject.get("mac_addr");
                        if (activity.deviceMacList == null) { activity.deviceMacList = new ArrayList<>(); activity.deviceMacList.add(mac); }
                        else activity.deviceMacList.add(mac);
                    }
                }
                Log.i("blb", "start interface");
                Message message = activity.connectHandler.obtainMessage();
                Bundle b = new Bundle();
                b.putString("ret_code", "00000");
                b.putString("err_msg", "");
                message.arg1 = 1;
                message.setData(b);
                message.what = 301;
                activity.connectHandler.sendMessage(message);
            } else if (response_result.optInt("code") == 11049 && activity.deviceMacList != null && activity.deviceMacList.size() > 0) {
                Log.i("blb", "start interface");
                Message message = activity.connectHandler.obtainMessage();
                Bundle b = new Bundle();
                b.putString("ret_code", "00000");
                b.putString("err_msg", "");
                message.arg1 = 1;
                message.setData(b);
                message.what = 301;
                activity.connectHandler.sendMessage(message);
            } else {
                Message message = activity.connectHandler.obtainMessage();
                Bundle b = new Bundle();
                // Any other code is passed through as ret_code, with the server's msg as err_msg.
                // optString gives "" when msg is absent.
                b.putString("ret_code", "" + response_result.optInt("code"));
                b.putString("err_msg", response_result.optString("msg"));
                message.arg1 = 0;
                message.setData(b);
                message.what = 301;
                activity.connectHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            Log.i("blb", "----------JSONExceptione");
            Message message = activity.connectHandler.obtainMessage();
            Bundle b = new Bundle();
            b.putString("ret_code", "11602");
            b.putString("err_msg", "json转化错误");
            message.arg1 = 0;
            message.setData(b);
            message.what = 301;
            activity.connectHandler.sendMessage(message);
        }
    }
}
