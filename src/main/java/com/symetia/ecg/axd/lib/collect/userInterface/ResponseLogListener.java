/*
 * Server response callback that ignores both the success flag and the message, writes a fixed log
 * line and always returns true to its caller.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

final class ResponseLogListener implements ServerResponseResult {
    final ServerResponseOwner owner;

    ResponseLogListener(ServerResponseOwner owner) {
        this.owner = owner;
    }

    @Override
    public final boolean responseResult(boolean success, String message) {
        Log.i("blb", "response1:");
        return true;
    }
}
