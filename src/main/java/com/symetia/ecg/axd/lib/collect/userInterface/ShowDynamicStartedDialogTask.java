/*
 * Swaps the loading spinner for the notice that the dynamic ECG has started, using the activity's
 * shared dynamicStartedDialog field. The spinner is dismissed when it is showing. A dialog is
 * created only if none is currently showing, which keeps a second run from opening a duplicate.
 * Pressing its button goes to DynamicStartedDialogYesListener, which waits 500 ms, cancels the
 * dialog and finishes the activity if it is not destroyed.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

/**
 * Internal class shows the dialog telling that the dynamic ECG has started.
 * 
 */
final class ShowDynamicStartedDialogTask implements Runnable
{
    final EcgMonitorCallback holder;

    /**
     * Internal class creates a new instance of object.
     * 
     * @param holder
     *        The owning callback.
     */
    ShowDynamicStartedDialogTask(EcgMonitorCallback holder)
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
        if (holder.activity.dynamicStartedDialog == null
            || !holder.activity.dynamicStartedDialog.isShowing())
        {
            // The new dialog is stored on the activity before it is shown, so the dismiss task can
            // later reach it through the same field.
            holder.activity.dynamicStartedDialog = new SelfDialogs(holder.activity,
                                                                    false,
                                                                    "#03C874");
            holder.activity.dynamicStartedDialog.setNotice(false, null);
            holder.activity.dynamicStartedDialog.setMessage("动态心电已启动");
            holder.activity.dynamicStartedDialog.setPositiveButton("我知道了",
                                                                    new DynamicStartedDialogYesListener(this));
            holder.activity.dynamicStartedDialog.show();
        }
    }
}
