/*
 * Turns the HTTP outcome of an ECG upload into exactly one UploadEcgResult call. A network failure
 * reports false with an empty json. A body whose code reads as 0 is mapped into an
 * UploadEcgResponse with ret_code "00000" and reported as true. Any other code, or a body that is
 * not JSON, reports false with the raw text.
 */
package com.symetia.ecg.axd.lib.upload.tools;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.EcgUserInfo;
import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;
import com.symetia.ecg.axd.lib.upload.otherTools.UploadEcgResult;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadHttpCallback implements Callback {
    final UploadEcgTools tools;
    final UploadEcgResult result;
    final EcgUserInfo info;

    UploadHttpCallback(UploadEcgTools tools, UploadEcgResult result, EcgUserInfo info) {
        this.tools = tools;
        this.result = result;
        this.info = info;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // On the Activity path, the empty json fails to parse in UploadResultRunnable, which then
        // broadcasts its default 11221 code.
        result.uploadResult(false, "", null);
        Log.i("blb", "error msg:" + e.getMessage());
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // string() reads the whole body and can be called only once, so the text is kept here and
        // reused for logging, parsing and the result.
        String string = response.body().string();
        Log.i("blb", "-------request server count's response string:" + string);
        try {
            JSONObject jsonObject = new JSONObject(string);
            // optInt gives 0 when code is missing or not a number, so a JSON object without code
            // takes this branch; a text code such as "0" also reads as 0.
            if (jsonObject.optInt("code") == 0) {
                Log.i("blb", "----------response successful");
                JSONObject dataObject = jsonObject.optJSONObject("data");// 获得返回数据
                UploadEcgResponse uploadEcgResponse = new UploadEcgResponse();
                uploadEcgResponse.setRet_code("00000");// 设置返回值
                uploadEcgResponse.setDialTotalNum(dataObject.optString("diag_total_num"));           // 获得诊断总条数
                uploadEcgResponse.setDialUsedNum(dataObject.optString("diag_used_num"));             // 获得已使用的诊断条数
                uploadEcgResponse.setStopDate(dataObject.optString("stop_date"));                   // 服务到期时间
                uploadEcgResponse.setStartDate(dataObject.optString("start_date"));                 // 获得服务开始时间
                uploadEcgResponse.setVerifyTotalNum(dataObject.optString("verify_total_num"));       // 验证总条数
                uploadEcgResponse.setVerifyUsedNum(dataObject.optString("verify_used_num"));         // 已验证条数
                uploadEcgResponse.setMemberId(dataObject.optString("member_id"));                   // 获得 member id
                uploadEcgResponse.setEcgId(dataObject.optString("ecg_id"));                       // 获得心电图 id
                // The pacemaker flag and physical sign come from the user info that was sent, not
                // from the server reply.
                uploadEcgResponse.setPacemakerind(info.getPacemakerInd() + "");
                uploadEcgResponse.setPhysSign(info.getPhysSign());
                result.uploadResult(true, string, uploadEcgResponse);
                return;
            }
            result.uploadResult(false, string, null);
        } catch (JSONException e) {
            e.printStackTrace();
            result.uploadResult(false, string, null);
            Log.i("blb", "error msg:" + e.getMessage());
        }
    }
}
