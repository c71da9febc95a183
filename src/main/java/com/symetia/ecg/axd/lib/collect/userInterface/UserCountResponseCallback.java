/*
 * Handles the OkHttp reply to the count request. It stores allow_ecg_data and the permitted MAC
 * addresses on the activity, then reports the outcome to activity.dataHandler as a message with
 * what 301. Each report carries arg1 1 for go-ahead or 0 for failure, plus a Bundle with ret_code
 * and err_msg. These callbacks run on an OkHttp worker thread, so the UI is reached only through
 * the handler, while the activity fields are written directly from that thread.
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

/**
 * Internal class handles the server's response to the count request and reports it to the
 * activity's handler.
 * 
 * 
 */
final class UserCountResponseCallback implements Callback
{
    final EcgCollectingActivity activity;
    final ServerResponseResult  resultCallback;

    /**
     * Create a new instance of object.
     * 
     * @param activity
     *        The owning activity.
     * @param resultCallback
     *        Notified when the request fails.
     */
    UserCountResponseCallback(EcgCollectingActivity activity,
                              ServerResponseResult resultCallback)
    {
        this.activity = activity;
        this.resultCallback = resultCallback;
    }

    /**
     * Process failure response.
     */
    @Override
    public final void onFailure(Call call, IOException e)
    {
        // A transport failure notifies resultCallback with false and an empty message, then
        // reports ret_code 11601 with arg1 0; resultCallback is used nowhere else.
        resultCallback.responseResult(false, "");
        Message tMsg = activity.dataHandler.obtainMessage();
        Bundle tB = new Bundle();
        tB.putString("ret_code", "11601");
        tB.putString("err_msg", "请求错误");
        tMsg.arg1 = 0;
        tMsg.setData(tB);
        tMsg.what = 301;
        activity.dataHandler.sendMessage(tMsg);
    }

    /**
     * Process the response.
     */
    @Override
    public final void onResponse(Call call, Response response) throws IOException
    {
        // string() reads the whole body and closes it; an IOException here leaves onResponse, and
        // no 301 message is sent.
        String tResponse = response.body().string();
        Log.i("blb", "-------request server count's response string:" + tResponse);
        try
        {
            JSONObject tJObject = new JSONObject(tResponse);
            // optInt returns 0 when code is absent or not numeric, so a reply without a code field
            // also takes this success branch.
            if (tJObject.optInt("code") == 0)
            {
                Log.i("blb", "----------response successful");
                JSONObject sObject = tJObject.getJSONObject("data");
                activity.allowEcgData = sObject.optString("allow_ecg_data");
                // A missing or empty mac_addr array leaves targetMacs as it was; entries are
                // appended without clearing, so addresses from earlier replies stay and repeated
                // ones appear twice.
                JSONArray tJArray = sObject.optJSONArray("mac_addr");
                if (tJArray != null && tJArray.length() > 0)
                {
                    int tCount = tJArray.length();
                    for (int i = 0; i < tCount; i++)
                    {
                        String tMac = (String) tJArray.getJSONObject(i).get("mac_addr");
                        // The list is created on the first address, so targetMacs stays null until
                        // some reply lists one.
                        if (activity.targetMacs == null)
                        {
                            activity.targetMacs = new ArrayList<>();
                            activity.targetMacs.add(tMac);
                        }
                        else
                        {
                            activity.targetMacs.add(tMac);
                        }
                    }
                }
                Log.i("blb", "start interface");
                Message tMsg = activity.dataHandler.obtainMessage();
                Bundle tB = new Bundle();
                tB.putString("ret_code", "00000");
                tB.putString("err_msg", "");
                tMsg.arg1 = 1;
                tMsg.setData(tB);
                tMsg.what = 301;
                activity.dataHandler.sendMessage(tMsg);
            }
            else if (tJObject.optInt("code") == 11049 && activity.targetMacs != null
                     && activity.targetMacs.size() > 0)
            {
                // Code 11049 counts as a go-ahead only when targetMacs already holds an address
                // from an earlier reply; otherwise it falls to the error branch below.
                Log.i("blb", "start interface");
                Message tMsg = activity.dataHandler.obtainMessage();
                Bundle tB = new Bundle();
                tB.putString("ret_code", "00000");
                tB.putString("err_msg", "");
                tMsg.arg1 = 1;
                tMsg.setData(tB);
                tMsg.what = 301;
                activity.dataHandler.sendMessage(tMsg);
            }
            else
            {
                // Other codes pass through as text: for example, 11049 with no stored addresses
                // gives ret_code "11049", and err_msg is the reply's msg, or empty when absent.
                Message tMsg = activity.dataHandler.obtainMessage();
                Bundle tB = new Bundle();
                tB.putString("ret_code", "" + tJObject.optInt("code"));
                tB.putString("err_msg", tJObject.optString("msg"));
                tMsg.arg1 = 0;
                tMsg.setData(tB);
                tMsg.what = 301;
                activity.dataHandler.sendMessage(tMsg);
            }
        }
        catch (JSONException e)
        {
            Log.i("blb", "----------JSONExceptione");
            // Also reached when a success reply has no data object, or an array entry is not an
            // object or lacks mac_addr, since getJSONObject and get throw JSONException. This is
            // reported as 11602.
            Message tMsg = activity.dataHandler.obtainMessage();
            Bundle tB = new Bundle();
            tB.putString("ret_code", "11602");
            tB.putString("err_msg", "json转化错误");
            tMsg.arg1 = 0;
            tMsg.setData(tB);
            tMsg.what = 301;
            activity.dataHandler.sendMessage(tMsg);
        }
    }
}
