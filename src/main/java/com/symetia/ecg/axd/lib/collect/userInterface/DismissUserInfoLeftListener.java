/*
 * Left text event of HolterUserInfoDialog that cancels holterUserInfoDialog without sending
 * anything, unlike SubmitUserInfoRightListener, which also calls sendPersonInfo.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.HolterUserInfoDialog;

final class DismissUserInfoLeftListener implements HolterUserInfoDialog.LeftTvEvent {
    final KXBEcgCollectingActivity activity;

    DismissUserInfoLeftListener(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public void leftTvEvent() {
        this.activity.holterUserInfoDialog.cancel();
    }
}
