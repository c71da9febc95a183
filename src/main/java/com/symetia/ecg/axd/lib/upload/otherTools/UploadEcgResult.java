package com.symetia.ecg.axd.lib.upload.otherTools;

import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;

/**
 * Receives the outcome of one ECG upload (sdk.upload): success flag, the server's reply text and
 * the parsed reply.
 */
public interface UploadEcgResult {
    void uploadResult(boolean result, String msg, UploadEcgResponse response);
}
