package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

/**
 * Internal class shows the dialog telling that the dynamic ECG failed to start.
 * 
 */
final class ShowStartFailedDialogTask implements Runnable
{
    final EcgMonitorCallback holder;

    /**
     * Internal class creates a new instance of object.
     * 
     * @param holder
     *        The owning callback.
     */
    ShowStartFailedDialogTask(EcgMonitorCallback holder)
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
        // A fresh dialog is created on every run and is not stored on the activity. Only its yes
        // listener holds it for cancelling.
        SelfDialogs mFailedDialog = new SelfDialogs(holder.activity, false, "#03C874");
        mFailedDialog.setMessage("动态心电启动失败");
        mFailedDialog.show();
        // The notice and button are set after show(), on the dialog that is already visible.
        mFailedDialog.setNotice(false, "请更换设备，或联系客服 400-000-0000 购买新的设备。");
        mFailedDialog.setPositiveButton("我知道了", new StartFailedDialogYesListener(this,
                                                                                   mFailedDialog));
    }
}
