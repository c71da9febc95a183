/*
 * Interprets the server's JSON reply on the UI thread. A code of 0 stores data.ecg_id, shows a
 * success toast and broadcasts the response. It then finishes the activity. Any other code shows
 * the upload confirm dialog again with the server's msg, or the generic failure text, and reports
 * the code and message through finishWithResult.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.Intent;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadResultRunnable
  implements Runnable
{
  final UploadResultCallback outer;
  final String message;
  final UploadEcgResponse response;
  
  UploadResultRunnable(UploadResultCallback paramUploadResultCallback, String paramString, UploadEcgResponse paramUploadEcgResponse)
  {
    this.outer = paramUploadResultCallback;
    this.message = paramString;
    this.response = paramUploadEcgResponse;
  }
  
  public final void run()
  {
    // Defaults used when the reply cannot be read: this code and the upload-failed text.
    String localObject = "11216";
    String str = "上传失败";
    JSONObject localJSONObject;
    try
    {
      localJSONObject = new JSONObject(this.message);
      // optInt returns 0 when code is missing or not numeric, so such replies also take the
      // success branch.
      if (localJSONObject.optInt("code") == 0)
      {
        JSONObject localDataObject = localJSONObject.getJSONObject("data");
        this.outer.activity.ecgId = localDataObject.optString("ecg_id");
        Toast.makeText(this.outer.activity, "上传成功", 0).show();
        Intent localIntent = new Intent("com.dallatec.collect_upload.result");
        localIntent.putExtra("ecg_upload_one_finish_notice", this.response);
        this.outer.activity.sendBroadcast(localIntent);
        this.outer.activity.finish();
        return;
      }
      // The failure code is kept as text; for example {"code":1001,"msg":"x"} gives code "1001"
      // and message "x".
      localObject = localJSONObject.getString("code");
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      // If the reply is unparseable, or a success reply has no data object, the generic failure
      // text and the default code are used.
      this.outer.activity.showUploadConfirm(this.outer.activity.getString(R.string.wr_ecg_failed_upload_notice_content), this.outer.data);
      EcgCollectActivity.finishWithResult(this.outer.activity, localObject, str);
      return;
    }
    try
    {
      // If msg is present it replaces the default message, both in the dialog and in the reported
      // result.
      str = localJSONObject.getString("msg");
      this.outer.activity.showUploadConfirm(str, this.outer.data);
      EcgCollectActivity.finishWithResult(this.outer.activity, localObject, str);
      return;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    // Reached only when msg is missing: the dialog shows the generic resource text, while the
    // reported message stays the default upload-failed text with the server's code.
    this.outer.activity.showUploadConfirm(this.outer.activity.getString(R.string.wr_ecg_failed_upload_notice_content), this.outer.data);
    EcgCollectActivity.finishWithResult(this.outer.activity, localObject, str);
  }
}
