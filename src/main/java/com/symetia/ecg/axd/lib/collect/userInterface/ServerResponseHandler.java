/*
 * Server-result callback that always returns true and posts an EmptyRunnable to the UI thread,
 * regardless of the success flag and error message.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

final class ServerResponseHandler implements ServerResponseResult {
        final EcgCollectingActivity collectingActivity;

        ServerResponseHandler(EcgCollectingActivity collectingActivity) {
            this.collectingActivity = collectingActivity;
        }

        @Override
        public boolean responseResult(boolean success, String errMessage) {
            collectingActivity.runOnUiThread(new EmptyRunnable(this));
            return true;
        }
    }
