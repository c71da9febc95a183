/*
 * Cancels batteryWarningDialog on yes and stops there. HolterDialogNoListener, by contrast,
 * continues to holterUserInfoDialog.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class HolterDialogYesListener implements TitleContentYesNoDialog.onYesOnclickListener {
    final xEcgCollectingActivity activity;

    HolterDialogYesListener(xEcgCollectingActivity activity)
    {
        this.activity = activity;
    }

    public void onYesClick()
    {
        activity.batteryWarningDialog.cancel();
    }
}
