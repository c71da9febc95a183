/*
 * Delayed closing step for the Alt started-ECG dialog. It cancels the shared warningDialog if that
 * dialog is still on screen, then finishes the activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class DismissStartedDialogFinishAltTask implements Runnable{

    final EcgStartedDialogAltClickListener parentListener;

    DismissStartedDialogFinishAltTask(EcgStartedDialogAltClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    final public void run() {
        if (parentListener.parentTask.activityRef.activity.warningDialog != null && parentListener.parentTask.activityRef.activity.warningDialog.isShowing()) {
            parentListener.parentTask.activityRef.activity.warningDialog.cancel();
        }
        // This task runs 500 ms after the click, so the activity may already be destroyed by then.
        // In that case finish is skipped.
        if (!parentListener.parentTask.activityRef.activity.isDestroyed()) {
            parentListener.parentTask.activityRef.activity.finish();
        }
    }
}
