/*
 * Receives the outcome of an OkHttpUtil request. On success it logs the response body and deletes
 * crash.txt from the activity's crash directory. On failure it only logs the exception, so the
 * file is kept.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.httputils.OkHttpUtil;
import com.symetia.ecg.axd.lib.utils.LogUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

final class CrashUploadCallback implements OkHttpUtil.NetCall {
    final KXBEcgCollectingActivity activity;

    CrashUploadCallback(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public void success(Call call, Response response) {
        String str;
        // If reading the body throws, an empty string is logged instead, and crash.txt is still
        // deleted.
        try {
            str = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            str = "";
        }
        LogUtils.v(str);
        File file = new File(KXBEcgCollectingActivity.crashDirectory + File.separator + "crash.txt");
        // The exists check skips the delete when the file is already gone.
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void failed(Call call, IOException iOException) {
        LogUtils.v("e--->"+iOException.toString());
    }
}
