/*
 * Callback for server responses that only logs a fixed marker. It ignores both the success flag
 * and the message, and always returns true.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

final class ResponseLogCallback implements ServerResponseResult {
    final TestEcgCollectingActivity activity;

    ResponseLogCallback(TestEcgCollectingActivity testEcgCollectingActivity) {
        activity = testEcgCollectingActivity;
    }

    @Override
    public final boolean responseResult(boolean flag, String s) {
        Log.i("blb", "response1:");
        return true;
    }
}
