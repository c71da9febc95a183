/*
 * Confirm handler for the started-ECG dialog that ShowEcgStartedDialogTask builds. It closes
 * nothing itself; it posts DismissStartedDialogFinishTask to finishHandler with a 500 ms delay.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class EcgStartedDialogClickListener implements SelfDialogs.onYesOnclickListener {

    final ShowEcgStartedDialogTask parentTask;

    EcgStartedDialogClickListener(ShowEcgStartedDialogTask task) {
        this.parentTask = task;
    }

    @Override
    final public void onYesClick() {
        parentTask.activityRef.activity.finishHandler.postDelayed(new DismissStartedDialogFinishTask(this), 500);
    }

}
