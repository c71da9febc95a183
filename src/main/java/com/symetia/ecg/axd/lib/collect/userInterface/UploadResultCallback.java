/*
 * Receives an ECG upload result and hands it to UploadResultRunnable on the UI thread. The run
 * carries the raw response text and the parsed response object.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;
import com.symetia.ecg.axd.lib.upload.otherTools.UploadEcgResult;

final class UploadResultCallback
  implements UploadEcgResult
{
  final EcgCollectActivity activity;
  final ECGData data;
  
  UploadResultCallback(EcgCollectActivity paramEcgCollectActivity, ECGData paramECGData)
  {
    this.activity = paramEcgCollectActivity;
    this.data = paramECGData;
  }
  
  public final void uploadResult(boolean paramBoolean, String paramString, UploadEcgResponse paramUploadEcgResponse)
  {
    // The boolean is only logged; success is decided later from the JSON code in the text.
    Log.i("blb", "server response:result:" + paramBoolean + ", " + paramString);
    // runOnUiThread runs the work at once if already on the UI thread, otherwise posts it; this
    // matters because the runnable shows toasts, broadcasts and finishes the activity.
    this.activity.runOnUiThread(new UploadResultRunnable(this, paramString, paramUploadEcgResponse));
  }
}
