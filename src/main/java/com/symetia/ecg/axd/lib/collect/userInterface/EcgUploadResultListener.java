package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;
import com.symetia.ecg.axd.lib.upload.otherTools.UploadEcgResult;

/**
 * Internal class receives the result of an ECG upload and passes it to the UI thread.
 * 
 */
final class EcgUploadResultListener implements
                                    UploadEcgResult
{
    final EcgCollectingActivity activity;
    final ECGData               data;

    /**
     * Create a new instance of object.
     * 
     * @param activity
     *        The owning activity.
     * @param data
     *        The uploaded data.
     */
    EcgUploadResultListener(EcgCollectingActivity activity, ECGData data)
    {
        this.activity = activity;
        this.data = data;
    }

    /**
     * Display the output.
     * 
     * @param result
     *        Whether the upload succeeded.
     * @param msg
     *        The output or return message.
     * @param response
     *        The response container object.
     */
    @Override
    public final void uploadResult(boolean result, String msg, UploadEcgResponse response)
    {
        Log.i("blb", "server response:result:" + result + ", " + msg);
        // The upload result may arrive off the UI thread, so msg and response are handed to
        // EcgUploadResultRunnable on the UI thread. The result flag is only logged.
        activity.runOnUiThread(new EcgUploadResultRunnable(this, msg, response));
    }
}
