/*
 * Yes button of a TitleContentYesNoDialog that only cancels the activity's lowBatteryDialog,
 * unlike LowBatteryNoListener, which also goes on to validateUserAndSearch.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class DismissLowBatteryYesListener implements TitleContentYesNoDialog.onYesOnclickListener {
    final KXBEcgCollectingActivity activity;

    DismissLowBatteryYesListener(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }


    @Override
    public void onYesClick() {
        this.activity.lowBatteryDialog.cancel();
    }
}
