/*
 * A ServerResponseResult held for CollectRequestHandler that ignores both the status and the body.
 * It writes one fixed log line and always returns true.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

final class LoggingResponseResultAlt implements ServerResponseResult {
    final CollectRequestHandler owner;

    LoggingResponseResultAlt(CollectRequestHandler owner) {
        this.owner = owner;
    }

    @Override
    public final boolean responseResult(boolean isOK, String result) {
        Log.i("blb", "response1:");
        return true;
    }
}
