// Stands in for Baidu OCR UI's com.baidu.ocr.ui.camera.CameraNativeHelper (vendor module, not served):
// the local quality check is not part of this build, so init reports an error to its callback.
package com.baidu.ocr.ui.camera;

import android.content.Context;

public class CameraNativeHelper {
    /** The error code of a missing licence. */
    public static final int ERROR_NO_LICENSE = 10;

    public interface CameraNativeInitCallback {
        void onError(int errorCode, Throwable e);
    }

    public static void init(Context context, String license, CameraNativeInitCallback callback) {
        callback.onError(ERROR_NO_LICENSE, new IllegalStateException("OCR not available"));
    }

    public static void release() {
    }
}
