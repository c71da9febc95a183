/*
 * Handles the no button of batteryWarningDialog. It cancels that warning and opens
 * holterUserInfoDialog, the same dialog mode 2 shows directly when retryCount is 4.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

/**
 * 关闭提示框并显示holter用户信息框
 */
final class HolterDialogNoListener implements TitleContentYesNoDialog.onNoOnclickListener {
    final xEcgCollectingActivity activity;

    HolterDialogNoListener(xEcgCollectingActivity activity) {
        this.activity = activity;
    }

    public void onNoClick() {
        activity.batteryWarningDialog.cancel();
        activity.holterUserInfoDialog.show();
    }
}
