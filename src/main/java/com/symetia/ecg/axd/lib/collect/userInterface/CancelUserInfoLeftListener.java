/*
 * Handles the left text action of the holter user-info dialog. It cancels the dialog without
 * sending any of the entered values.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.HolterUserInfoDialog;

final class CancelUserInfoLeftListener implements HolterUserInfoDialog.LeftTvEvent {
    final TestEcgCollectingActivity activity;

    CancelUserInfoLeftListener(TestEcgCollectingActivity testEcgCollectingActivity) {
        activity = testEcgCollectingActivity;
    }

    @Override
    public final void leftTvEvent() {
        activity.holterUserInfoDialog.cancel();
    }
}
