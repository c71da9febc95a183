/*
 * No button on the low battery dialog. It cancels the dialog and then continues with
 * validateUserAndSearch, whereas DismissLowBatteryYesListener only closes the dialog.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class LowBatteryNoListener implements TitleContentYesNoDialog.onNoOnclickListener {
    final KXBEcgCollectingActivity activity;

    LowBatteryNoListener(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public void onNoClick() {
        this.activity.lowBatteryDialog.cancel();
        this.activity.validateUserAndSearch();
    }
}
