/*
 * Handles the Yes choice of the low-battery dialog by cancelling it. Unlike the No handler, it
 * starts nothing further on the activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class CancelLowBatteryYesListener implements TitleContentYesNoDialog.onYesOnclickListener {
    final TestEcgCollectingActivity activity;

    CancelLowBatteryYesListener(TestEcgCollectingActivity testEcgCollectingActivity) {
        activity = testEcgCollectingActivity;
    }

    @Override
    public final void onYesClick() {
        activity.lowBatteryDialog.cancel();
    }
}
