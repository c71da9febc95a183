/*
 * Receives the upload result, logs it, and posts NormalModeUploadResponseRunnable to the UI
 * thread, because that runnable touches views, toasts and dialogs. The success flag is only
 * logged, and the runnable decides success from the JSON code.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;
import com.symetia.ecg.axd.lib.upload.otherTools.UploadEcgResult;

final class NormalModeUploadResultCallback implements UploadEcgResult {
    NormalModeUploadResultCallback(NormalModeUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void uploadResult(boolean success, String responseJson, UploadEcgResponse response) {
        Log.i("blb", "server response:result:" + success + ", " + responseJson);
        activity.runOnUiThread(new NormalModeUploadResponseRunnable(this, responseJson, response));
    }

    final NormalModeUploadActivity activity;
}
