/*
 * ServerResponseResult that ignores the success flag and message. Through runOnUiThread it runs an
 * EmptyRunnable3, which does nothing, and it always returns true.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

final class UiThreadResponseHandler implements ServerResponseResult {
    final KXBEcgCollectingActivity activity;

    UiThreadResponseHandler(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public boolean responseResult(final boolean success, final String strMsg) {
        this.activity.runOnUiThread(new EmptyRunnable3(this));
        return true;
    }
}
