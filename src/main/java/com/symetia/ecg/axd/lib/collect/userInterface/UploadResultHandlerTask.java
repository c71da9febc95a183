/*
 * Interprets the server reply text on the UI thread. A JSON code of 0 counts as success: the
 * returned ecg_id is stored, a toast appears, a broadcast carries the response and the activity
 * finishes. A nonzero code, or text that is not valid JSON, shows the retry prompt for the same
 * ECGData and broadcasts an error code and message.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.Intent;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadResultHandlerTask implements Runnable {
    final UploadResultCallback2 owner;
    final String message;
    final UploadEcgResponse response;

    UploadResultHandlerTask(UploadResultCallback2 owner, String message, UploadEcgResponse response) {

        super();
        this.owner = owner;
        this.message = message;
        this.response = response;
    }

    @Override
    public final void run() {

        // These defaults reach the broadcast only when parsing fails; a nonzero code overwrites
        // them from the reply.
        String errorCode = "11216";
        String errorMessage = "上传失败";
        try {
            JSONObject requestJSONResult = new JSONObject(this.message);
            // optInt yields 0 when "code" is missing or not numeric, so a reply without a code is
            // treated as success.
            int code = requestJSONResult.optInt("code");
            if (code != 0) {
                // getString throws when "msg" is missing, which lands in the catch with errorCode
                // already taken from the reply.
                errorCode = requestJSONResult.getString("code");
                errorMessage = requestJSONResult.getString("msg");
                this.owner.activity.showUploadConfirm(errorMessage, this.owner.data);
                this.owner.activity.sendUploadResultBroadcast(errorCode, errorMessage);
            }
            else {
                JSONObject object = requestJSONResult.optJSONObject("data");
                // A missing "data" object or a missing ecg_id both leave remoteVersion as an empty
                // string.
                this.owner.activity.remoteVersion = object == null ? "" : object.optString("ecg_id");
                Toast.makeText(this.owner.activity, "上传成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent("com.dallatec.collect_upload.result");
                intent.putExtra("ecg_upload_one_finish_notice", this.response);
                this.owner.activity.sendBroadcast(intent);

                this.owner.activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.owner.activity.showUploadConfirm(this.owner.activity.getString(R.string.wr_ecg_failed_upload_notice_content), this.owner.data);
            this.owner.activity.sendUploadResultBroadcast(errorCode, errorMessage);
        }
    }

}
