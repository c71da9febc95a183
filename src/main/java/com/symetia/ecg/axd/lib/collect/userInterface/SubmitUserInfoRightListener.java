/*
 * Right text event of HolterUserInfoDialog. It closes the dialog, then forwards the first and
 * second entered strings to the activity's sendPersonInfo.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.HolterUserInfoDialog;

final class SubmitUserInfoRightListener implements HolterUserInfoDialog.RightTvEvent {
    final KXBEcgCollectingActivity activity;

    SubmitUserInfoRightListener(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public void rightTvEvent(String str1, String str2, String str3) {
        this.activity.holterUserInfoDialog.cancel();


        // The dialog is already cancelled when sendPersonInfo runs.
        this.activity.sendPersonInfo(str1, str2);
    }
}
