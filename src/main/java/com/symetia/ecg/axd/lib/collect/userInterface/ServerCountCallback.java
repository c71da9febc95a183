/*
 * OkHttp callback for a server check made before collection. It parses the JSON reply and records
 * allow_ecg_data and any device MAC addresses on the activity. It reports the outcome by sending
 * serverHandler one message with what 301: arg1 1 means pass and arg1 0 means fail. The Bundle
 * carries ret_code and err_msg. OkHttp invokes these methods off the UI thread, so results reach
 * the screen only through that handler.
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

final class ServerCountCallback implements  Callback{

    final KXBEcgCollectingActivity activity;

    final ServerResponseResult result;

    ServerCountCallback(KXBEcgCollectingActivity activity, ServerResponseResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // On network failure the result listener receives false, and the handler receives ret_code
        // 11601 with arg1 0.
        result.responseResult(false, "");
        Message msg = activity.serverHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("ret_code", "11601");
        bundle.putString("err_msg", "请求错误");
        msg.arg1 = 0;
        msg.setData(bundle);
        msg.what = 301;
        activity.serverHandler.sendMessage(msg);
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // body().string() reads and closes the body and can be called only once. An IOException
        // here leaves onResponse without any 301 message being sent.
        String responseStr = response.body().string();
        Log.i("blb","-------request server count's response string:" + responseStr);
        try {
            JSONObject json = new JSONObject(responseStr);
            // Code 0 counts as success. A missing code also reads as 0, because optInt returns 0
            // for an absent key.
            if (json.optInt("code") == 0){
                Log.i("blb","----------response successful");
                // getJSONObject throws if data is absent, which leads to the JSONException branch
                // with ret_code 11602.
                JSONObject data = json.getJSONObject("data");
                activity.allowEcgData = data.optString("allow_ecg_data");
                JSONArray array = data.optJSONArray("mac_addr");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // Each entry's mac_addr is appended to deviceMacList, which is created on
                        // first use. Existing entries are kept, so repeated replies can add
                        // duplicate addresses.
                        String mac = (String) object.get("mac_addr");
                        if (activity.deviceMacList == null) {
                            activity.deviceMacList = new ArrayList<>();
                            activity.deviceMacList.add(mac);
                        } else {
                            activity.deviceMacList.add(mac);
                        }
                    }
                }

                Log.i("blb","start interface");
                Message msg = activity.serverHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putString("ret_code", "00000");
                bundle.putString("err_msg", "");
                msg.arg1 = 1;
                msg.setData(bundle);
                msg.what = 301;
                activity.serverHandler.sendMessage(msg);

            }else if (json.optInt("code") == 11049){
                // Code 11049 is treated as a pass when deviceMacList already holds at least one
                // address. Otherwise it is reported as a failure carrying the server's code and
                // msg.
                if (activity.deviceMacList != null && activity.deviceMacList.size() > 0) {//已有设备地址时按验证通过处理
                    Log.i("blb", "start interface");
                    Message msg = activity.serverHandler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("ret_code", "00000");
                    bundle.putString("err_msg", "");
                    msg.arg1 = 1;
                    msg.setData(bundle);
                    msg.what = 301;
                    activity.serverHandler.sendMessage(msg);
                }else {
                    Message msg = activity.serverHandler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("ret_code", "" + json.optInt("code"));
                    bundle.putString("err_msg", json.optString("msg"));
                    msg.arg1 = 0;
                    msg.setData(bundle);
                    msg.what = 301;
                    activity.serverHandler.sendMessage(msg);
                }
            }else {
                // Any other code fails, with the server's code as text in ret_code; for example,
                // code 500 becomes "500".
                Message msg = activity.serverHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putString("ret_code", "" + json.optInt("code"));
                bundle.putString("err_msg", json.optString("msg"));
                msg.arg1 = 0;
                msg.setData(bundle);
                msg.what = 301;
                activity.serverHandler.sendMessage(msg);
            }

        } catch (JSONException e) {
            Log.i("blb","----------JSONExceptione");
            // A reply that is not valid JSON fails with ret_code 11602.
            Message msg = activity.serverHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("ret_code", "11602");
            bundle.putString("err_msg", "json转化错误");
            msg.arg1 = 0;
            msg.setData(bundle);
            msg.what = 301;
            activity.serverHandler.sendMessage(msg);
        }

    }
}
