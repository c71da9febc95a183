/*
 * Interprets an upload response JSON string and acts on the activity held by its
 * UploadResultListener host. A code of 0 stores data.ecg_id as licenceText, shows a success toast,
 * broadcasts the response object and finishes the activity. Any other code shows the upload
 * confirm prompt and reports the code and message to onUploadResult.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.Intent;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadResultTask implements Runnable {
    final String responseJson;
    final UploadEcgResponse response;
    final UploadResultListener host;

    UploadResultTask(UploadResultListener listener, String json, UploadEcgResponse response) {
        host = listener;
        responseJson = json;
        this.response = response;
    }

    public final void run() {
        // defaults reported when the response cannot be parsed
        String code = "11216";
        String msg = "上传失败";

        try {
            JSONObject jsonObject = new JSONObject(responseJson);
            // optInt returns 0 when code is missing or not numeric, so a body such as {} counts as
            // success.
            int code_num = jsonObject.optInt("code");
            if (code_num == 0) {
                JSONObject jsonData = jsonObject.optJSONObject("data");
                // A missing data object, or a missing ecg_id in it, leaves licenceText as an empty
                // string.
                host.activity.licenceText = jsonData == null ? "" : jsonData.optString("ecg_id");
                Toast.makeText(host.activity, "上传成功", Toast.LENGTH_SHORT).show();
                Intent uploadRes = new Intent("com.dallatec.collect_upload.result");
                uploadRes.putExtra("ecg_upload_one_finish_notice", response);
                host.activity.sendBroadcast(uploadRes);
                host.activity.finish();
            } else {
                // getString throws JSONException if msg is absent, after code has already been
                // replaced. For example, {"code":5} reaches the catch block and reports "5" with
                // the default message 上传失败.
                code = jsonObject.getString("code");
                msg = jsonObject.getString("msg");
                host.activity.showUploadConfirm(msg, host.data);
                host.activity.onUploadResult(code, msg);
            }
        } catch (JSONException je) {
            // On any parse failure the generic failure text from resources is shown. The code sent
            // is 11216 unless the response code had already been read.
            je.printStackTrace();
            host.activity.showUploadConfirm(host.activity.getString(R.string.wr_ecg_failed_upload_notice_content), host.data);
            host.activity.onUploadResult(code, msg);
        }
    }
}
