// Stands in for com.zhy:okhttputils 2.x (builder.OkHttpRequestBuilder): the url and parameters of one
// request; the URL passes through ServerSetting.url(..) (the "knx.server" setting).
package com.zhy.http.okhttp.builder;

import com.symetia.ecg.axd.lib.settings.ServerSetting;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected int id;

    public T url(String url) {
        this.url = ServerSetting.url(url);
        return (T) this;
    }

    public T params(Map<String, String> params) {
        this.params = params;
        return (T) this;
    }

    public T addParams(String key, String val) {
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return (T) this;
    }

    public abstract RequestCall build();
}
