/*
 * Cancels holterUserInfoDialog without sending anything to the device or changing
 * activity.cancelled, unlike HolterRightListener.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.HolterUserInfoDialog;

    /**
     * holter用户信息框左侧按钮：关闭对话框
     */
final class HolterLeftListener implements HolterUserInfoDialog.LeftTvEvent {
    final xEcgCollectingActivity activity;

    HolterLeftListener(xEcgCollectingActivity activity) {
        this.activity = activity;
    }

    public void leftTvEvent() {
        activity.holterUserInfoDialog.cancel();
    }
}
