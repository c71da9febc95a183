/*
 * OkHttpUtil.NetCall callback that only logs the outcome of a request: the body text on success,
 * and the exception text on failure. It changes no activity state.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.httputils.OkHttpUtil;
import com.symetia.ecg.axd.lib.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

final class HttpResponseLogCallback implements OkHttpUtil.NetCall {
    final EcgCollectMonitorCallback activityRef;

    HttpResponseLogCallback(EcgCollectMonitorCallback activityRef) {
        this.activityRef = activityRef;
    }


    @Override
    public final void success(Call call, Response response) {
        // If reading the body throws, the error is printed and an empty string is logged as the
        // result.
        String result=  "";
        try {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("------------result", "-----------" + result);

    }

    @Override
    public final void failed(Call call, IOException e) {
        LogUtils.v("e--->" + e.toString());
    }
}
