/*
 * A server response callback that logs one fixed marker line and returns true, whatever the result
 * flag or response text.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

final class ResponseLoggingListener implements ServerResponseResult {
    ResponseLoggingListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean responseResult(boolean result, String response) {
        // Only the constant text is logged; neither the result flag nor the response body appears
        // in the log.
        Log.i("blb", "response1:");
        return true;
    }


    /**
     * Stored at construction but not read by responseResult.
     */
    final EcgCollectingActivity activity;
}
