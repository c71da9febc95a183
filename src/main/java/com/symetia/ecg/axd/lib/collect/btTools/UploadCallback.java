/*
 * Receives the result of the disconnect report posted by BluetoothStateReceiver and only logs it:
 * the response body text on success, or the exception on failure; nothing is retried or passed
 * back.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import com.symetia.ecg.axd.lib.collect.httputils.OkHttpUtil;
import com.symetia.ecg.axd.lib.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

final class UploadCallback implements OkHttpUtil.NetCall {
    final BluetoothStateReceiver receiver;

    UploadCallback(BluetoothStateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void success(Call call, Response response) {
        String okhttpResponse = "";
        // If reading the body fails, an empty string is logged instead.
        try {
            okhttpResponse = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.v(okhttpResponse);
    }

    @Override
    public final void failed(Call call, IOException e) {
        LogUtils.v("e--->" + e.toString());
    }
}
