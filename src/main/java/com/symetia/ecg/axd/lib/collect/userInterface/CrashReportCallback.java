/*
 * Callback for an OkHttp request: on success it logs the response body and deletes crash.txt in
 * CRASH_DIR, on failure it only logs the error and leaves the file in place.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.httputils.OkHttpUtil;
import com.symetia.ecg.axd.lib.utils.LogUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

final class CrashReportCallback implements OkHttpUtil.NetCall {
        final EcgCollectingActivity collectingActivity;

        CrashReportCallback(EcgCollectingActivity collectingActivity) {
            this.collectingActivity = collectingActivity;
        }

        @Override
        public void success(Call call, Response response) {
            String result = "";
            // A body that cannot be read leaves result empty, yet the file is still deleted, since
            // deletion depends only on reaching the success callback.
            try {
                result = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            LogUtils.v(result);
            File file = new File(EcgCollectingActivity.CRASH_DIR + File.separator + "crash.txt");
            if (file.exists())
                file.delete();
        }

        @Override
        public void failed(Call call, IOException e) {
            LogUtils.v("e--->" + e.toString());
        }
    }
