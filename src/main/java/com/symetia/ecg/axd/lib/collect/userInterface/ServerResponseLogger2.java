/*
 * Server response callback that ignores both the success flag and the response body, writes one
 * fixed log line and always returns true.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

final class ServerResponseLogger2 implements ServerResponseResult {
    final KnxFacoryActivity activity;

    ServerResponseLogger2(KnxFacoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean responseResult(boolean success, String response) {
        Log.i("blb", "response1:");
        return true;
    }
}
