/*
 * ServerResponseResult that ignores both the success flag and the message. It writes a fixed line
 * to the log under the tag blb and always returns true.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

final class LogResponseHandler implements ServerResponseResult {
    final KXBEcgCollectingActivity activity;

    LogResponseHandler(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public boolean responseResult(boolean success, String strMsg) {
        Log.i("blb", "response1:");
        return true;
    }
}
