package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

/**
 * Internal class handles the yes button of the dynamic ECG started dialog.
 * 
 */
final class DynamicStartedDialogYesListener implements
                                           SelfDialogs.onYesOnclickListener
{
    final ShowDynamicStartedDialogTask parentTask;

    /**
     * Internal class creates a new instance of object.
     * 
     * @param parentTask
     *        The task that showed the dialog.
     */
    DynamicStartedDialogYesListener(ShowDynamicStartedDialogTask parentTask)
    {
        this.parentTask = parentTask;
    }

    /**
     * Handle yes button click.
     */
    @Override
    public final void onYesClick()
    {
        // Cancelling and finishing are deferred 500 ms on delayHandler instead of being done
        // inside the click callback.
        parentTask.holder.activity.delayHandler.postDelayed(new DismissDynamicStartedDialogTask(this),
                                                            500);
    }
}
