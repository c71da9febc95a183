/*
 * Server response callback that logs a fixed line and always returns true, ignoring the success
 * flag and the response body; the held activity is not used.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

final class ResponseResultLogger implements ServerResponseResult {
    final EcgCollectActivity activity;

    ResponseResultLogger(EcgCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean responseResult(boolean success, String response) {
        Log.i("blb", "response1:");
        return true;
    }
}
