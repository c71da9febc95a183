/*
 * Receives the ECG upload outcome, logs its success flag and message, and hands the message and
 * response to EcgUploadResponseRunnable on the UI thread.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;
import com.symetia.ecg.axd.lib.upload.otherTools.UploadEcgResult;

// 上传ECG结果的回调
final class UploadResultListener implements UploadEcgResult {

    final EcgUploadActivity activity;

    UploadResultListener(EcgUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void uploadResult(boolean isSuccess, String message, UploadEcgResponse response) {
        Log.i("blb", "server response:result:" + isSuccess + ", " + message);

        // runOnUiThread lets the runnable touch views whichever thread delivered this callback.
        activity.runOnUiThread(new EcgUploadResponseRunnable(this, message, response));
    }

}
