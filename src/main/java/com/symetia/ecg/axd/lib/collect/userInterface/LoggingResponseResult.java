/*
 * A ServerResponseResult held for xEcgCollectingActivity that ignores both the status and the
 * body. It writes one fixed log line and always returns true.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

final class LoggingResponseResult implements ServerResponseResult {
    final xEcgCollectingActivity activity;

    LoggingResponseResult(xEcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean responseResult(boolean isOK, String result) {
        Log.i("blb", "response1:");
        return true;
    }
}
