/*
 * Server response callback that ignores the success flag and text, posts an empty runnable to the
 * UI thread and always returns true.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

final class ResponseResultListener implements ServerResponseResult {
    final KnxFacoryActivity activity;

    ResponseResultListener(KnxFacoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean responseResult(boolean isSuccess, String directions) {
        activity.runOnUiThread(new EmptyRunnable4(this));
        return true;
    }
}
