/*
 * OkHttp callback for a server count request. It turns every outcome into a message with what 301
 * on the activity's resultHandler, where arg1 is 1 only for a JSON body whose code is 0 and 0
 * otherwise. Before sending, it records ret_code in resultIntent, plus err_msg on failures. It
 * reports each failure to the supplied ServerResponseResult, which is never called on success.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.os.Message;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class ServerCountCallback3 implements Callback {
    final xEcgCollectingActivity activity;
    final ServerResponseResult result;

    ServerCountCallback3(xEcgCollectingActivity activity, ServerResponseResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // Network failure gives ret_code 11601, an empty error message and an empty message
        // object.
        this.result.responseResult(false, "");
        this.activity.resultIntent.putExtra("ret_code", "11601");
        this.activity.resultIntent.putExtra("err_msg", "");
        Message message = this.activity.resultHandler.obtainMessage();
        message.obj = "";
        message.arg1 = 0;
        message.what = 301;
        this.activity.resultHandler.sendMessage(message);
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // onResponse runs for any HTTP status, so an error status's body is parsed the same way.
        String result = response.body().string();
        Log.i("blb", "-------request server count's response string:" + result);
        try {
            JSONObject json = new JSONObject(result);
            // optInt returns 0 when code is missing or not numeric, so a JSON object without code
            // also counts as success.
            if (json.optInt("code") == 0) {
                Log.i("blb", "----------response successful");
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    // optString yields an empty string when allow_ecg_data is absent; without a
                    // data object, the flag keeps its previous value.
                    this.activity.normalCollectFlag = data.optString("allow_ecg_data");
                }
                this.activity.resultIntent.putExtra("ret_code", "00000");
                Log.i("blb", "start interface");
                Message message = this.activity.resultHandler.obtainMessage();
                message.obj = result;
                message.arg1 = 1;
                message.what = 301;
                this.activity.resultHandler.sendMessage(message);
            } else {
                Log.i("blb", "request server count3");
                // The server's own code becomes ret_code, so code 5 gives "5", and the raw body
                // becomes err_msg.
                this.activity.resultIntent.putExtra("ret_code", json.optString("code"));
                this.activity.resultIntent.putExtra("err_msg", result);
                this.result.responseResult(false, result);
                Message message = this.activity.resultHandler.obtainMessage();
                message.obj = result;
                message.arg1 = 0;
                message.what = 301;
                this.activity.resultHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            // A body that does not parse as a JSON object gives ret_code 11602, with the raw body
            // as both err_msg and message object.
            this.activity.resultIntent.putExtra("ret_code", "11602");
            this.activity.resultIntent.putExtra("err_msg", result);
            this.result.responseResult(false, result);
            Message msg = this.activity.resultHandler.obtainMessage();
            msg.obj = result;
            msg.arg1 = 0;
            msg.what = 301;
            this.activity.resultHandler.sendMessage(msg);
        }
    }
}
