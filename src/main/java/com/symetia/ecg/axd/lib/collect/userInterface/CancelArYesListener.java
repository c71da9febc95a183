/*
 * Handles the Yes button of a SelfDialogs prompt by cancelling the activity's tipDialog; nothing
 * else in the activity changes.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class CancelArYesListener implements SelfDialogs.onYesOnclickListener {
        final EcgCollectingActivity collectingActivity;

        CancelArYesListener(EcgCollectingActivity collectingActivity) {
            this.collectingActivity = collectingActivity;
        }

        @Override
        public void onYesClick() {
            collectingActivity.tipDialog.cancel();
        }
    }
