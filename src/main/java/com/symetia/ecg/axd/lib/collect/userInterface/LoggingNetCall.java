/*
 * Network callback that only logs. On success it reads the response body as a string and logs it;
 * on failure it logs the exception. Nothing is passed back to the holder or its activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.httputils.OkHttpUtil;
import com.symetia.ecg.axd.lib.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

final class LoggingNetCall implements OkHttpUtil.NetCall {
    final ActivityMonitorCallback holder;

    LoggingNetCall(ActivityMonitorCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void success(Call call, Response response) {
        String result = "";
        // If reading the body throws IOException, the stack trace is printed and an empty result
        // is logged.
        try { result = response.body().string(); } catch (IOException e) { e.printStackTrace(); }
        Log.e("------------result", "-----------" + result);
    }

    @Override
    public final void failed(Call call, IOException e) {
        LogUtils.v("e--->" + e.toString());
    }
}
