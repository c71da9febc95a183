// Stands in for com.zhy:okhttputils 2.x (request.RequestCall): builds the OkHttp call and runs it.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;

public abstract class RequestCall {
    private final int id;
    private Request request;
    private Call call;

    protected RequestCall(int id) {
        this.id = id;
    }

    protected abstract Request generateRequest();

    public int getId() {
        return id;
    }

    public Call getCall() {
        return call;
    }

    /** onBefore runs on the calling thread; the rest as {@link OkHttpUtils#execute} says. */
    public void execute(Callback callback) {
        request = generateRequest();
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        if (callback != null) {
            callback.onBefore(request, id);
        }
        OkHttpUtils.getInstance().execute(this, callback);
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
