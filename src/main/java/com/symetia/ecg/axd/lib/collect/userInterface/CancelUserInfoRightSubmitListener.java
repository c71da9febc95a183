/*
 * Handles the right text action of the holter user-info dialog. It cancels the dialog and forwards
 * the first two strings to sendHolterUserInfo; the third string is ignored.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.HolterUserInfoDialog;

final class CancelUserInfoRightSubmitListener implements HolterUserInfoDialog.RightTvEvent {
    final TestEcgCollectingActivity activity;

    CancelUserInfoRightSubmitListener(TestEcgCollectingActivity testEcgCollectingActivity) {
        activity = testEcgCollectingActivity;
    }

    @Override
    public final void rightTvEvent(String s, String s1, String s2) {
        activity.holterUserInfoDialog.cancel();
        activity.sendHolterUserInfo(s, s1);
    }
}
