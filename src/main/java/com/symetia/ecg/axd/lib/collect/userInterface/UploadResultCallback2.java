/*
 * Receives the upload outcome for one ECGData record, logs it, and moves the handling to the UI
 * thread, where UploadResultHandlerTask chooses between the success path and the retry prompt.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;
import com.symetia.ecg.axd.lib.upload.otherTools.UploadEcgResult;

final class UploadResultCallback2 implements UploadEcgResult {
    final EcgCollectingActivity2 activity;
    final ECGData data;

    UploadResultCallback2(EcgCollectingActivity2 activity, ECGData data) {

        super();
        this.activity = activity;
        this.data = data;
    }

    @Override  // com.symetia.ecg.axd.lib.upload.otherTools.UploadEcgResult
    public final void uploadResult(boolean result, String content, UploadEcgResponse uploadResponse) {

        Log.i("blb", "server response:" + "result:" + result + ", " + content);

        // The boolean result is only logged; success is judged later from the JSON in content, and
        // the record is passed along so that a retry uses the same data.
        this.activity.runOnUiThread(new UploadResultHandlerTask(this, content, uploadResponse));
    }

}
