/*
 * Receives the ECG upload result and logs it. It then passes the response text and the parsed
 * response to UploadEcgRunnable on the UI thread. The data field keeps the uploaded ECGData so
 * that runnable can reach it through this callback.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;
import com.symetia.ecg.axd.lib.upload.otherTools.UploadEcgResult;

final class UploadEcgResultCallback implements UploadEcgResult{

    final KXBEcgCollectingActivity activity;

    final ECGData data;

    UploadEcgResultCallback(KXBEcgCollectingActivity activity, ECGData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void uploadResult(boolean result, final String responseStr, final UploadEcgResponse response) {
        Log.i("blb","server response:result:" + result + ", " + responseStr);
        activity.runOnUiThread(new UploadEcgRunnable(this, responseStr, response));
    }

}
