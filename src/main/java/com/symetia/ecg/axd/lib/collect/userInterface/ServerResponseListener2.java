/*
 * Accepts a server response callback, ignores result and description, posts a
 * ServerResponseRunnable to the UI thread, and returns true in every case.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

final class ServerResponseListener2 implements ServerResponseResult {
    final xEcgCollectingActivity activity;

    ServerResponseListener2(xEcgCollectingActivity activity)
    {
        this.activity = activity;
    }

    public boolean responseResult(boolean result, String description)
    {
        activity.runOnUiThread(new ServerResponseRunnable(this));
        return true;
    }
}
