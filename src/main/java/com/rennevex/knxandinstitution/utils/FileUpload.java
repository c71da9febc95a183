/*
 * Each execute call starts a new thread that builds one multipart request from the string fields
 * and files. It sends the request to the address ServerSetting.url makes from the given path and
 * reads the reply. The outcome is posted through a main-looper Handler, so the listener runs on
 * the UI thread. All instances share one OkHttp client.
 */
package com.rennevex.knxandinstitution.utils;

import android.os.Handler;
import android.os.Looper;

import com.symetia.ecg.axd.lib.settings.ServerSetting;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts form fields and files as multipart/form-data on a background thread, and reports the
 * outcome (success and the reply body, or failure) on the main thread.
 */
public class FileUpload {
    public interface UploadListener {
        void onUploadEnd(boolean success, String result);
    }

    /**
     * One client serves every upload, with a 30 s connect timeout and 60 s for reading and
     * writing.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    private final String url;
    private final Map<String, String> params;
    private final Map<String, File> files;
    private final UploadListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileUpload(String url, Map<String, String> params, Map<String, File> files, UploadListener listener) {
        this.url = url;
        this.params = params;
        this.files = files;
        this.listener = listener;
    }

    public void execute() {
        new Thread(this::upload, "FileUpload").start();
    }

    private void upload() {
        // These defaults stand if anything fails before a reply is read, so the listener then gets
        // false and null.
        boolean success = false;
        String result = null;
        try {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // A null field value is sent as an empty string instead of being left out.
                    body.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
            if (files != null) {
                for (Map.Entry<String, File> e : files.entrySet()) {
                    File file = e.getValue();
                    // Every file goes as application/octet-stream and is named after the file on
                    // disk.
                    body.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
                }
            }
            Request request = new Request.Builder().url(ServerSetting.url(url)).post(body.build()).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                // The body is read for error statuses too, so the listener sees the server's reply
                // along with false.
                result = response.body() == null ? "" : response.body().string();
                success = response.isSuccessful();
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        // The values are copied into finals so the posted lambda can capture them.
        final boolean ok = success;
        final String text = result;
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onUploadEnd(ok, text);
            }
        });
    }
}
