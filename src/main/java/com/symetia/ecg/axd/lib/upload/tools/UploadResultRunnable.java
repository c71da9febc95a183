/*
 * Runs on the UI thread to finish an upload that started on the Activity path. It re-parses the
 * server text. Code 0 shows a toast, deletes the ecgNo file under the work directory and
 * broadcasts the response; any other outcome goes through uploadFailNotyfy.
 */
package com.symetia.ecg.axd.lib.upload.tools;

import android.content.Intent;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.collect.EcgDataSeriaManager.EcgDataSeriaManager;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadResultRunnable implements Runnable {
    final ActivityUploadResult owner;
    final String json;
    final UploadEcgResponse response;

    UploadResultRunnable(ActivityUploadResult owner, String json, UploadEcgResponse response) {
        this.owner = owner;
        this.json = json;
        this.response = response;
    }

    @Override
    public final void run() {
        // These defaults are broadcast when the text is not JSON, such as the empty string sent
        // after a network failure.
        String retCode = "11221", errMsg = "上传失败";
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt("code") == 0) {
                Toast.makeText(owner.activity, "上传成功", Toast.LENGTH_SHORT).show();
                EcgDataSeriaManager ecgDataSeriaManager = EcgDataSeriaManager.getInstance();
                final File file = new File(AppBluetoothMsg.mEcgWorkDirectory + "/ecgNo");
                // The file is deleted only if it exists; when it is absent, the success broadcast
                // is still sent.
                if (file.exists()) {
                    ecgDataSeriaManager.delete(file);
                }

                Intent intent = new Intent("com.dallatec.collect_upload.result");
                intent.putExtra("ecg_upload_one_finish_notice", response);
                owner.activity.sendBroadcast(intent);
            } else {
                // getString returns a numeric code as text. If msg is missing, retCode is already
                // set, so the catch broadcasts the server code with the default message.
                retCode = jsonObject.getString("code");
                errMsg = jsonObject.getString("msg");
                owner.tools.uploadFailNotyfy(owner.activity, retCode, errMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            owner.tools.uploadFailNotyfy(owner.activity, retCode, errMsg);
        }
    }
}
