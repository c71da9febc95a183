/*
 * Replaces the waiting dialog with a start-failure dialog. It dismisses waitingDialog if it is
 * showing, then shows a new SelfDialogs with a message and a notice. The OK button goes to
 * OnStartFailedOk, which closes the dialog and finishes the activity. The dialog is kept only as a
 * local variable, not in secondaryDialog.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class ShowStartFailedDialog implements Runnable {
    final ActivityMonitorCallback holder;

    ShowStartFailedDialog(ActivityMonitorCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        if (this.holder.activity.waitingDialog != null && this.holder.activity.waitingDialog.isShowing()) {
            this.holder.activity.waitingDialog.dismiss();
        }

        SelfDialogs dialog = new SelfDialogs(this.holder.activity, false, "#03C874");
        dialog.setMessage("动态心电启动失败");
        dialog.show();
        dialog.setNotice(false, "请更换设备，或联系客服 400-000-0000 购买新的设备。");
        dialog.setPositiveButton("我知道了", new OnStartFailedOk(this, dialog));
    }
}
