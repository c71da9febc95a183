/*
 * Adapts an upload result to an Activity by re-posting it to the Activity's UI thread, where
 * UploadResultRunnable turns it into a toast and a broadcast.
 */
package com.symetia.ecg.axd.lib.upload.tools;

import android.app.Activity;

import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;
import com.symetia.ecg.axd.lib.upload.otherTools.UploadEcgResult;

final class ActivityUploadResult implements UploadEcgResult {
    final UploadEcgTools tools;
    final Activity activity;

    ActivityUploadResult(UploadEcgTools tools, Activity activity) {
        this.tools = tools;
        this.activity = activity;
    }

    @Override
    public final void uploadResult(boolean success, String json, UploadEcgResponse uploadEcgResponse) {
        // The success flag is not passed on, so the runnable decides success from the json text
        // alone.
        activity.runOnUiThread(new UploadResultRunnable(this, json, uploadEcgResponse));
    }
}
