/*
 * Handles the Yes button of the unsupported-holter dialog by cancelling it. Nothing further
 * happens on the activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class CancelUnsupportedHolterYesListener implements SelfDialogs.onYesOnclickListener {
    final TestEcgCollectingActivity activity;

    CancelUnsupportedHolterYesListener(TestEcgCollectingActivity testEcgCollectingActivity) {
        activity = testEcgCollectingActivity;
    }

    @Override
    public final void onYesClick() {
        activity.unsupportedHolterDialog.cancel();
    }
}
