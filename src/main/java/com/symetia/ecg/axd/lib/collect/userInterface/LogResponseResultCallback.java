/*
 * Accepts every server response: it logs a fixed message and returns true regardless of result or
 * errorDesc, neither of which is read.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

final class LogResponseResultCallback implements ServerResponseResult {
    final EcgCollectingActivity2 activity;

    LogResponseResultCallback(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean responseResult(boolean result, java.lang.String errorDesc) {
        Log.i("", "response1:");
        return true;
    }
}
