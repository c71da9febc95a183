/*
 * Confirm handler for the start-failed dialog. It cancels that dialog if it is still showing, then
 * finishes the activity unless the activity is already destroyed.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class StartFailedDialogClickListener implements SelfDialogs.onYesOnclickListener {

    final ShowEcgStartFailedDialogTask parentTask;
    final SelfDialogs dialog;

    StartFailedDialogClickListener(ShowEcgStartFailedDialogTask task, SelfDialogs dialog) {
        this.parentTask = task;
        this.dialog = dialog;
    }

    @Override
    final public void onYesClick() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        // isDestroyed keeps finish from being called on an activity that has already been torn
        // down.
        if (!parentTask.activityRef.activity.isDestroyed()) {
            parentTask.activityRef.activity.finish();
        }
    }

}
