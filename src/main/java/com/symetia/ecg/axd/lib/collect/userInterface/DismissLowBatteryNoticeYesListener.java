/*
 * Yes button of a SelfDialogs dialog that cancels the activity's lowBatteryNoticeDialog and does
 * nothing else, so no other dialog is shown.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class DismissLowBatteryNoticeYesListener implements SelfDialogs.onYesOnclickListener {
    final KXBEcgCollectingActivity activity;

    DismissLowBatteryNoticeYesListener(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public void onYesClick() {
        this.activity.lowBatteryNoticeDialog.cancel();
    }
}
