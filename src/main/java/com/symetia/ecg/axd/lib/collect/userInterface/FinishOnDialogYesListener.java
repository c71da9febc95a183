package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

/**
 * Internal class allows to finish the activity.
 * 
 */
final class FinishOnDialogYesListener implements
                                     SelfDialogs.onYesOnclickListener
{
    final EcgMonitorCallback holder;
    final SelfDialogs               dialog;

    /**
     * Create a new instance of object.
     * 
     * @param holder
     *        The owning callback.
     * @param dialog
     *        The dialog to dismiss.
     */
    FinishOnDialogYesListener(EcgMonitorCallback holder, SelfDialogs dialog)
    {
        this.holder = holder;
        this.dialog = dialog;
    }

    /**
     * On yes button click.
     */
    @Override
    public final void onYesClick()
    {
        // The dialog is dismissed before the activity finishes, so its window is not left attached
        // to a finishing activity.
        dialog.dismiss();
        holder.activity.finish();
    }
}
