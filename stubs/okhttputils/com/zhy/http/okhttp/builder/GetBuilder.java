// Stands in for com.zhy:okhttputils 2.x (builder.GetBuilder): a GET, parameters in the query.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public RequestCall build() {
        String fullUrl = url;
        if (params != null && !params.isEmpty()) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            fullUrl = urlBuilder.build().toString();
        }
        final String requestUrl = fullUrl;
        return new RequestCall(id) {
            @Override
            protected Request generateRequest() {
                // Headers and a tag are never set on this request, while the library adds both.
                return new Request.Builder().url(requestUrl).get().build();
            }
        };
    }
}
