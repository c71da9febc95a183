/*
 * Parses the JSON body of an ECG upload reply and acts on the activity held by its
 * EcgUploadResultListener owner. A code of 0 stores a value from the data object in licenceKey,
 * shows a toast, broadcasts the UploadEcgResponse under the action
 * com.dallatec.collect_upload.result and finishes the activity. Any other code, or a parse
 * failure, shows the data dialog for owner.data and reports an upload error with the code and
 * message.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.Intent;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析ECG上传响应：成功时广播上传结果并关闭页面，失败时提示错误。
 * 依赖：{@link EcgUploadResultListener} owner.activity、owner.data；本地字段 json 和 response。
 */
final class EcgUploadResultRunnable implements Runnable {
    final EcgUploadResultListener owner;
    final String json;
    final UploadEcgResponse response;

    EcgUploadResultRunnable(EcgUploadResultListener owner, String json,
                             UploadEcgResponse response) {
        this.owner = owner;
        this.json = json;
        this.response = response;
    }

    @Override
    public final void run() {
        // These defaults are what gets reported when parsing fails before code and msg are read.
        String errorCode = "11216";
        String errorMsg = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optInt returns 0 when code is missing or not numeric, so a reply without a code
            // field takes the success branch.
            int code = jsonObject.optInt("code");
            if (code == 0) {
                JSONObject data = jsonObject.optJSONObject("data");
                // A missing data object still gives licenceKey a non-null value.
                owner.activity.licenceKey = data == null ? "" : data.optString("");
                Toast.makeText(owner.activity, "", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent("com.dallatec.collect_upload.result");
                intent.putExtra("ecg_upload_one_finish_notice", response);
                owner.activity.sendBroadcast(intent);

                owner.activity.finish();
            } else {
                // If getString throws for a missing code, errorCode keeps its default. If code is
                // read but msg is missing, the catch reports the new code with an empty message.
                errorCode = jsonObject.getString("code");
                errorMsg = jsonObject.getString("msg");
                owner.activity.showDataDialog(errorMsg, owner.data);
                EcgCollectingActivity.showUploadError(owner.activity, errorCode, errorMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse failure the dialog shows the fixed failed-upload resource string instead
            // of a server message.
            owner.activity.showDataDialog(owner.activity.getString(R.string.wr_ecg_failed_upload_notice_content), owner.data);
            EcgCollectingActivity.showUploadError(owner.activity, errorCode, errorMsg);
        }
    }
}
