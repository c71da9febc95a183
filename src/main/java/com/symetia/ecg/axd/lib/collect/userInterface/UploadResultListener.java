/*
 * Upload callback that logs the outcome and posts an UploadResultTask to the activity's UI thread
 * with err_msg and the response body. The ret value is only logged. The task also receives this
 * listener, which gives it access to activity and data.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;
import com.symetia.ecg.axd.lib.upload.otherTools.UploadEcgResult;

final class UploadResultListener implements UploadEcgResult {
    final TestEcgCollectingActivity activity;
    final ECGData data;

    UploadResultListener(TestEcgCollectingActivity activity, ECGData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void uploadResult(boolean ret, String err_msg, UploadEcgResponse body) {
        Log.i("blb", "server response:result:" + ret + ", " + err_msg);
        activity.runOnUiThread(new UploadResultTask(this, err_msg, body));
    }
}
