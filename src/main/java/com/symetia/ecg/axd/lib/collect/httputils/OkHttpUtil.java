/*
 * Holds a lazily created singleton with an OkHttp client configuration and sends multipart form
 * posts asynchronously. post2 builds the request and hands it to a separate upload client. Results
 * reach the caller's NetCall through CallbackAdapter. Below API 29 the singleton's client gets a
 * TLS socket factory built from platform defaults, and host names are checked by
 * PlatformHostnameVerifier.
 */
package com.symetia.ecg.axd.lib.collect.httputils;

import com.symetia.ecg.axd.lib.settings.ServerSetting;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.ConnectionSpec;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class OkHttpUtil {
    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * volatile makes the instance written inside the lock visible to threads that skip the lock in
     * getInstance.
     */
    private static volatile OkHttpUtil instance;
    private static final byte[] LOCK = new byte[0];

    private OkHttpClient client;

    private OkHttpUtil() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(100, TimeUnit.SECONDS);//设置读取超时时间
        builder.connectTimeout(60, TimeUnit.SECONDS);//设置连接超时时间
        builder.writeTimeout(60, TimeUnit.SECONDS);//设置写的超时时间
        // Below API 29, TLS uses the socket factory from createSslSocketFactory; newer versions
        // keep OkHttp's default.
        if (Build.VERSION.SDK_INT < 29) {
            //小于29的代码
            builder.sslSocketFactory(createSslSocketFactory());
        }
        builder.hostnameVerifier(new PlatformHostnameVerifier(this));
        client = builder.build();
    }

    public static OkHttpUtil getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new OkHttpUtil();
                }
            }
        }
        return instance;
    }

    public void post2(String url, Map<String, String> params, NetCall netCall) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // With null or empty params no part is added, and MultipartBody.Builder.build then throws
        // IllegalStateException because a multipart body needs at least one part.
        if (params != null) {
            for (String key : params.keySet()) {
                builder.addFormDataPart(key, params.get(key));
                Log.d("post http", "post_Params===" + key + "====" + params.get(key));
            }
        }
        MultipartBody body = builder.build();
        Request request = new Request.Builder().url(ServerSetting.url(url))
                .post(body)
                .build();
        Log.i("blb", "start to upload data");

        // Each call builds a new client with 10 s connect and 15 s write timeouts; CLEARTEXT is
        // among the connection specs, so plain http URLs are accepted as well as TLS.
        OkHttpClient uploadClient = new OkHttpClient.Builder()
                .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS,
                        ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT))
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();

        // enqueue returns at once; the outcome arrives later on an OkHttp worker thread via
        // CallbackAdapter.
        uploadClient.newCall(request).enqueue(new CallbackAdapter(this, netCall));
    }

    private SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            // Passing null key and trust managers to init makes this context use the platform
            // defaults.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            sslContext.init(null, null,
                    new SecureRandom());
            ssfFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
        }
        // Null when SSLContext setup throws, because the exception is swallowed.
        return ssfFactory;
    }

    /**
     * success is called for any HTTP response, including error status codes; failed covers
     * transport errors such as timeouts or unreachable hosts.
     */
    public interface NetCall {
        void success(Call call, Response response);

        void failed(Call call, IOException e);
    }
}
