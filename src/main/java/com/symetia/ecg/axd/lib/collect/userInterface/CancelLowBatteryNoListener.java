/*
 * Handles the No choice of the low-battery dialog. It cancels the dialog before calling
 * checkUserInfoAndStart, so the next step runs with the warning already closed.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class CancelLowBatteryNoListener implements TitleContentYesNoDialog.onNoOnclickListener {
    final TestEcgCollectingActivity activity;

    CancelLowBatteryNoListener(TestEcgCollectingActivity testEcgCollectingActivity) {
        activity = testEcgCollectingActivity;
    }

    @Override
    public final void onNoClick() {
        activity.lowBatteryDialog.cancel();
        activity.checkUserInfoAndStart();
    }
}
