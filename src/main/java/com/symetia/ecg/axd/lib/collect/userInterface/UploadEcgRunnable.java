/*
 * Interprets the server's upload reply string. When the code is 0, it stores the returned ecg_id,
 * shows a success toast, broadcasts the UploadEcgResponse and closes the activity. Any other code,
 * or an unreadable reply, shows the save dialog with an error message for the callback's data.
 * That path then ends through finishWithError with a code and message.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.Intent;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadEcgRunnable implements Runnable {
    final UploadEcgResultCallback callback;
    final String uploadEcgResult;
    final UploadEcgResponse uploadEcgResponse;

    UploadEcgRunnable(UploadEcgResultCallback callback, String str, UploadEcgResponse uploadEcgResponse) {
        this.callback = callback;
        this.uploadEcgResult = str;
        this.uploadEcgResponse = uploadEcgResponse;
    }

    @Override
    public final void run() {
        // Default error code and message, reported when the response cannot be parsed
        String str = "11216";
        String str2 = "上传失败";
        try {
            JSONObject jSONObject = new JSONObject(this.uploadEcgResult);
            // optInt returns 0 when code is missing or not a number, so such a reply takes this
            // branch and succeeds only if a data object is present.
            if (jSONObject.optInt("code") == 0) {
                jSONObject = jSONObject.getJSONObject("data");
                this.callback.activity.ecgDeviceTag = jSONObject.optString("ecg_id");
                // 0 is Toast.LENGTH_SHORT.
                Toast.makeText(this.callback.activity, "上传成功", 0).show();
                Intent intent = new Intent("com.dallatec.collect_upload.result");
                intent.putExtra("ecg_upload_one_finish_notice", this.uploadEcgResponse);
                this.callback.activity.sendBroadcast(intent);
                this.callback.activity.finish();
                return;
            }
            // For example, {"code":3,"msg":"busy"} gives the code "3" and shows "busy"; getString
            // turns a numeric code into its text form.
            str = jSONObject.getString("code");
            try {
                str2 = jSONObject.getString("msg");
                this.callback.activity.showSaveDialog(str2, this.callback.data);
                KXBEcgCollectingActivity.finishWithError(this.callback.activity, str, str2);
            } catch (JSONException e) {
                e.printStackTrace();
                this.callback.activity.showSaveDialog(this.callback.activity.getString(R.string.wr_ecg_failed_upload_notice_content), this.callback.data);
                KXBEcgCollectingActivity.finishWithError(this.callback.activity, str, str2);
            }
        } catch (JSONException e2) {
            // Not valid JSON, or a success reply without a data object: both defaults are reported.
            e2.printStackTrace();
            this.callback.activity.showSaveDialog(this.callback.activity.getString(R.string.wr_ecg_failed_upload_notice_content), this.callback.data);
            KXBEcgCollectingActivity.finishWithError(this.callback.activity, str, str2);
        }
    }
}
