// Stands in for com.zhy:okhttputils 2.x (builder.PostFormBuilder): a form POST of the parameters.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    @Override
    public RequestCall build() {
        final String requestUrl = url;
        final Map<String, String> formParams = params;
        return new RequestCall(id) {
            @Override
            protected Request generateRequest() {
                FormBody.Builder form = new FormBody.Builder();
                if (formParams != null) {
                    for (Map.Entry<String, String> entry : formParams.entrySet()) {
                        form.add(entry.getKey(), entry.getValue());
                    }
                }
                // Only a plain form with no headers or tag is sent; the library also builds
                // multipart bodies for added files.
                return new Request.Builder().url(requestUrl).post(form.build()).build();
            }
        };
    }
}
