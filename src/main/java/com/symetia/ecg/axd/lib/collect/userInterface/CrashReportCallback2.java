/*
 * Callback for a network call made through OkHttpUtil. On success it logs the response body and
 * deletes crash.txt from the activity's crashDir. On failure it only logs the exception, so the
 * file is kept.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.httputils.OkHttpUtil;
import com.symetia.ecg.axd.lib.utils.LogUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

final class CrashReportCallback2 implements OkHttpUtil.NetCall {
    final TestEcgCollectingActivity activity;

    CrashReportCallback2(TestEcgCollectingActivity testEcgCollectingActivity) {
        activity = testEcgCollectingActivity;
    }

    @Override
    public final void success(Call call, Response response) {
        // Stays empty if reading the body throws. In that case an empty string is logged and the
        // file is still deleted.
        String s = "";
        try {
            s = response.body().string();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
        LogUtils.v(s);
        File file = new File((new StringBuilder()).append(TestEcgCollectingActivity.crashDir).append(File.separator).append("crash.txt").toString());
        // If crash.txt is absent, nothing is deleted and no error is raised.
        if (file.exists())
            file.delete();
    }

    @Override
    public final void failed(Call call, IOException ioexception) {
        LogUtils.v((new StringBuilder()).append("e--->").append(ioexception.toString()).toString());
    }
}
