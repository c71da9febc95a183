/*
 * Confirm handler for the started-ECG dialog that ShowEcgStartedDialogAltTask builds. It closes
 * nothing itself; it posts DismissStartedDialogFinishAltTask to finishHandler with a 500 ms delay.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class EcgStartedDialogAltClickListener implements SelfDialogs.onYesOnclickListener {

    final ShowEcgStartedDialogAltTask parentTask;

    EcgStartedDialogAltClickListener(ShowEcgStartedDialogAltTask task) {
        this.parentTask = task;
    }

    @Override
    final public void onYesClick() {
        parentTask.activityRef.activity.finishHandler.postDelayed(new DismissStartedDialogFinishAltTask(this), 500);
    }
}
