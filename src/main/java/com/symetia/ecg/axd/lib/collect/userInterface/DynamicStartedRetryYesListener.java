package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

/**
 * Internal class handles the yes button of the dynamic ECG started dialog.
 * 
 */
final class DynamicStartedRetryYesListener implements
                                           SelfDialogs.onYesOnclickListener
{
    final ShowDynamicStartedDialogRetryTask parentTask;

    /**
     * Internal class creates a new instance of object.
     * 
     * @param parentTask
     *        The task that showed the dialog.
     */
    DynamicStartedRetryYesListener(ShowDynamicStartedDialogRetryTask parentTask)
    {
        this.parentTask = parentTask;
    }

    /**
     * Handle yes button click.
     */
    @Override
    public final void onYesClick()
    {
        // Cancelling and finishing run 500 ms later on delayHandler, as in
        // DynamicStartedDialogYesListener.
        parentTask.holder.activity.delayHandler.postDelayed(new DismissDynamicStartedRetryTask(this),
                                                            500);
    }
}
