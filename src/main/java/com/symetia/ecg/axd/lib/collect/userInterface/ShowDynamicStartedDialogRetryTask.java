/*
 * Replaces the loading spinner with the notice that the dynamic ECG has started. Any showing
 * loadingProgressDialog is dismissed first. A new SelfDialogs is built and stored in
 * dynamicStartedDialog only when no such dialog is showing, so repeated runs do not stack dialogs.
 * Its button goes to DynamicStartedRetryYesListener, which after 500 ms cancels this dialog and
 * finishes the activity unless it is destroyed.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

/**
 * Internal class shows the dialog telling that the dynamic ECG has started.
 * 
 */
final class ShowDynamicStartedDialogRetryTask implements Runnable
{
    final EcgMonitorCallback holder;

    /**
     * Internal class creates a new instance of object.
     * 
     * @param holder
     *        The owning callback.
     */
    ShowDynamicStartedDialogRetryTask(EcgMonitorCallback holder)
    {
        this.holder = holder;
    }

    /**
     * Begin task's execution.
     */
    @Override
    public final void run()
    {
        if (holder.activity.loadingProgressDialog != null
            && holder.activity.loadingProgressDialog.isShowing())
        {
            holder.activity.loadingProgressDialog.dismiss();
        }
        // A field that still holds a dismissed dialog gets a new dialog; the old one is not shown
        // again.
        if (holder.activity.dynamicStartedDialog == null
            || !holder.activity.dynamicStartedDialog.isShowing())
        {
            holder.activity.dynamicStartedDialog = new SelfDialogs(holder.activity,
                                                                    false,
                                                                    "#03C874");
            holder.activity.dynamicStartedDialog.setNotice(false, null);
            holder.activity.dynamicStartedDialog.setMessage("动态心电已启动");
            holder.activity.dynamicStartedDialog.setPositiveButton("我知道了",
                                                                    new DynamicStartedRetryYesListener(this));
            holder.activity.dynamicStartedDialog.show();
        }
    }
}
