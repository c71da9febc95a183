/*
 * Adapts OkHttp's asynchronous Callback to OkHttpUtil.NetCall, passing each failure or response
 * through unchanged on OkHttp's callback thread.
 */
package com.symetia.ecg.axd.lib.collect.httputils;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class CallbackAdapter implements Callback {
    final OkHttpUtil util;
    final OkHttpUtil.NetCall netCall;

    CallbackAdapter(OkHttpUtil util,
                    OkHttpUtil.NetCall netCall) {
        this.util = util;
        this.netCall = netCall;
    }

    public final void onFailure(Call call, IOException e) {
        netCall.failed(call, e);
        // The error is logged only after failed returns, so an exception thrown from it skips the
        // log.
        Log.i("blb","error msg:"+e.getMessage());
    }

    public final void onResponse(Call call, Response response) {
        netCall.success(call, response);
    }
}
