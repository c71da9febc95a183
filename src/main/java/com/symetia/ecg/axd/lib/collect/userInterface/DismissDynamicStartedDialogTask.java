package com.symetia.ecg.axd.lib.collect.userInterface;

/**
 * Internal class cancels the dynamic ECG started dialog and finishes the activity.
 * 
 */
final class DismissDynamicStartedDialogTask implements Runnable
{
    final DynamicStartedDialogYesListener parentTask;

    /**
     * Internal class creates a new instance of object.
     * 
     * @param parentTask
     *        The listener that posted this task.
     */
    DismissDynamicStartedDialogTask(DynamicStartedDialogYesListener parentTask)
    {
        this.parentTask = parentTask;
    }

    /**
     * Begin task's execution.
     */
    @Override
    public final void run()
    {
        // The dialog may already be gone after the 500 ms delay, so it is cancelled only while
        // still showing.
        if (parentTask.parentTask.holder.activity.dynamicStartedDialog != null
            && parentTask.parentTask.holder.activity.dynamicStartedDialog.isShowing())
        {
            parentTask.parentTask.holder.activity.dynamicStartedDialog.cancel();
        }
        // The activity may be destroyed before this delayed task runs, and finish is skipped then.
        if (!parentTask.parentTask.holder.activity.isDestroyed())
        {
            parentTask.parentTask.holder.activity.finish();
        }
    }
}
