// Stands in for Baidu OCR SDK's com.baidu.ocr.sdk.OCR (vendor SDK, not served). The OCR service is not
// part of this build: every call reports the error "OCR not available" to its listener, on the main
// looper, and nothing is read.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

public class OCR {
    public static final String NOT_AVAILABLE = "OCR not available";

    private static OCR instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        fail(listener);
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        fail(listener);
    }

    /** The licence of the local quality check; none without the service. */
    public String getLicense() {
        return null;
    }

    private void fail(final OnResultListener<?> listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new OCRError(OCRError.SERVICE_NOT_AVAILABLE, NOT_AVAILABLE));
            }
        });
    }
}
