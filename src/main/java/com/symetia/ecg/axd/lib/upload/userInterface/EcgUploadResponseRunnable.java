/*
 * Applies one upload server reply on the UI thread and reaches the activity's state through the
 * callback. On code 0 it records ecg_id, marks the current row's file as uploaded, updates that
 * row if it is visible, and stores the response. It also counts down a limited quota and
 * broadcasts the single result. Any other code, or JSON that cannot be parsed, shows the failure
 * dialog and stops playback.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class EcgUploadResponseRunnable implements Runnable {
    EcgUploadResponseRunnable(UploadResultListener callback, String responseJson, UploadEcgResponse response) {
        this.callback = callback;
        this.responseJson = responseJson;
        this.response = response;
    }

    @Override
    public final void run() {
        try {
            JSONObject responseJson = new JSONObject(this.responseJson);
            // optInt returns 0 when code is absent, so a reply with no code field is treated as
            // success.
            if (responseJson.optInt("code") == 0) {
                JSONObject data = responseJson.optJSONObject("data");
                callback.activity.ecgId = data.optString("ecg_id");
                // currentIndex must still name the row the upload started from. That row's file
                // name is the key in uploadedMap.
                String fileName = callback.activity.ecgDataList.get(callback.activity.currentIndex).getName();
                callback.activity.uploadedMap.put(fileName, true);
                // findViewByPosition returns null for a row that is off screen, so only a visible
                // row has its label and buttons changed here.
                View itemView = callback.activity.ecgRecyclerView.getLayoutManager()
                        .findViewByPosition(callback.activity.currentIndex);
                if (itemView != null) {
                    TextView uploadNotice = itemView.findViewById(R.id.upload_notice);
                    uploadNotice.setText("已上传");
                    itemView.findViewById(R.id.playback_ecg).setVisibility(View.GONE);
                    itemView.findViewById(R.id.upload_ecg).setVisibility(View.GONE);
                }
                callback.activity.uploadResponses.add(response);
                Toast.makeText(callback.activity, "上传成功", Toast.LENGTH_SHORT).show();

                // Only limited modes count down. For example, uploadTimes 3 becomes 2, and the
                // hint shows 2次 in green through Html.fromHtml.
                if (!callback.activity.maxUploadNum.equals("Infinity")) {
                    callback.activity.uploadTimes = callback.activity.uploadTimes - 1;
                    String uploadHint = "剩余心电评估服务：<font color='#03C874'>" + callback.activity.uploadTimes + "次</font>";
                    callback.activity.extraUploadTimesText.setText(Html.fromHtml(uploadHint));
                }

                // The response object was already added to uploadResponses by reference, so the
                // pacemaker and physSign values set here also appear in that stored entry.
                response.setPacemakerind(callback.activity.pacemakerInd);
                response.setPhysSign(callback.activity.physSign);
                Intent intent = new Intent("com.dallatec.collect_upload.result");
                intent.setPackage(callback.activity.getPackageName());
                intent.putExtra("ecg_upload_one_finish_notice", response);
                callback.activity.sendBroadcast(intent);
            } else {
                // getString throws JSONException when code or msg is missing. That sends the reply
                // to the catch block, which uses the generic failure text.
                responseJson.getString("code");
                String msg = responseJson.getString("msg");
                EcgUploadActivity.showUploadFailedDialog(callback.activity, msg);
                callback.activity.stopPlayback();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            EcgUploadActivity.showUploadFailedDialog(callback.activity, callback.activity.getString(R.string.ecg_upload_file_failed_content));
            callback.activity.stopPlayback();
        }
    }

    private final UploadResultListener callback;
    private final String responseJson;
    private final UploadEcgResponse response;
}
