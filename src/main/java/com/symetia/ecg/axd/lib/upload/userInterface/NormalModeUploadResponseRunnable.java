/*
 * Applies one normal-mode upload reply on the UI thread. On code 0 it stores ecg_id as the
 * activity's uuid, shows a toast, broadcasts the response, finishes the activity and returns
 * early. Otherwise the failure dialog appears, and sendUploadResultBroadcast reports the code and
 * message.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import android.content.Intent;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class NormalModeUploadResponseRunnable implements Runnable {
    NormalModeUploadResponseRunnable(NormalModeUploadResultCallback callback, String responseJson, UploadEcgResponse response) {
        this.callback = callback;
        this.responseJson = responseJson;
        this.response = response;
    }

    @Override
    public final void run() {
        // These defaults are kept when parsing fails before code or msg is read. If msg alone is
        // missing, the broadcast pairs the server's code with the default msg.
        String code = "11216";
        String msg = "上传失败";
        try {
            JSONObject responseJson = new JSONObject(this.responseJson);
            // A reply with no code field counts as success, since optInt defaults to 0.
            if (responseJson.optInt("code") == 0) {
                // getJSONObject throws when data is missing, so that reply goes to the catch path
                // instead.
                JSONObject data = responseJson.getJSONObject("data");
                callback.activity.uuid = data.optString("ecg_id");
                Toast.makeText(callback.activity, "上传成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent("com.dallatec.collect_upload.result");
                intent.setPackage(callback.activity.getPackageName());
                intent.putExtra("ecg_upload_one_finish_notice", response);
                callback.activity.sendBroadcast(intent);
                callback.activity.finish();
                // Returning here skips the failure broadcast at the end of run.
                return;
            }
            code = responseJson.getString("code");
            msg = responseJson.getString("msg");
            callback.activity.showUploadFailedDialog(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.activity.showUploadFailedDialog(callback.activity.getString(R.string.wr_ecg_failed_upload_notice_content));
        }
        callback.activity.sendUploadResultBroadcast(code, msg);
    }

    private final NormalModeUploadResultCallback callback;
    private final String responseJson;
    private final UploadEcgResponse response;
}
