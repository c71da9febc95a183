/*
 * Handles the Yes button of the low-power dialog by cancelling it. No other dialog or activity
 * state is touched.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class CancelLowPowerYesListener implements SelfDialogs.onYesOnclickListener {
    final TestEcgCollectingActivity activity;

    CancelLowPowerYesListener(TestEcgCollectingActivity testEcgCollectingActivity) {
        activity = testEcgCollectingActivity;
    }

    @Override
    public final void onYesClick() {
        activity.lowPowerDialog.cancel();
    }
}
