/*
 * Confirm handler for a SelfDialogs prompt. It closes that dialog and then finishes the activity,
 * reached through the callback's activity field.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class DismissDialogAndFinishClickListener implements SelfDialogs.onYesOnclickListener{

    final EcgCollectMonitorCallback activityRef;
    final SelfDialogs dialog;

    DismissDialogAndFinishClickListener(EcgCollectMonitorCallback activityRef, SelfDialogs dialog) {
        this.activityRef = activityRef;
        this.dialog = dialog;
    }

    @Override
    public final void onYesClick() {
        // The dialog is dismissed first, so its window is removed before the activity begins
        // finishing.
        dialog.dismiss();
        activityRef.activity.finish();
    }

}
