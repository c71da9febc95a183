/*
 * Cancels the activity's exitDialog when its No button is pressed; nothing else changes, so the
 * collecting screen stays open.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class CancelDialogNoListener implements SelfDialogs.onNoOnclickListener {
    final EcgCollectingActivity2 activity;

    CancelDialogNoListener(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }
    @Override
    public void onNoClick() {
        activity.exitDialog.cancel();
    }
}
