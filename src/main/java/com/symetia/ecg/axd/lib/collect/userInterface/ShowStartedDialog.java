/*
 * Replaces the waiting dialog with the started notice. It dismisses waitingDialog if it is
 * showing, then builds secondaryDialog, wires OnStartedDialogOk to its button and shows it.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class ShowStartedDialog implements Runnable {
    final ActivityMonitorCallback holder;

    ShowStartedDialog(ActivityMonitorCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        if (this.holder.activity.waitingDialog != null && this.holder.activity.waitingDialog.isShowing()) {
            this.holder.activity.waitingDialog.dismiss();
        }

        // A new dialog is created only when none is stored or the stored one is not showing, so
        // repeated runs never put a second notice on top of a visible one.
        if (this.holder.activity.secondaryDialog == null || !this.holder.activity.secondaryDialog.isShowing()) {
            this.holder.activity.secondaryDialog = new SelfDialogs(this.holder.activity, false, "#03C874");
            this.holder.activity.secondaryDialog.setNotice(false, null);
            this.holder.activity.secondaryDialog.setMessage("动态心电已启动");
            SelfDialogs target = this.holder.activity.secondaryDialog;
            target.setPositiveButton("我知道了", new OnStartedDialogOk(this));
            this.holder.activity.secondaryDialog.show();
        }
    }
}
