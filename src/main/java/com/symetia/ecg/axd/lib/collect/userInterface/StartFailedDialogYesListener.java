package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

/**
 * Internal class cancels the start failed dialog and finishes the activity.
 * 
 */
final class StartFailedDialogYesListener implements
                                         SelfDialogs.onYesOnclickListener
{
    final ShowStartFailedDialogTask parentTask;
    final SelfDialogs               dialog;

    /**
     * Internal class creates a new instance of object.
     * 
     * @param parentTask
     *        The task that showed the dialog.
     * @param dialog
     *        The dialog to cancel.
     */
    StartFailedDialogYesListener(ShowStartFailedDialogTask parentTask,
                                 SelfDialogs dialog)
    {
        this.parentTask = parentTask;
        this.dialog = dialog;
    }

    /**
     * Handle yes button click.
     */
    @Override
    public final void onYesClick()
    {
        // The null and isShowing checks let a second click, or an already closed dialog, pass
        // without error.
        if (dialog != null && dialog.isShowing())
        {
            dialog.cancel();
        }
        // Finishing is skipped when the activity is already destroyed.
        if (!parentTask.holder.activity.isDestroyed())
        {
            parentTask.holder.activity.finish();
        }
    }
}
