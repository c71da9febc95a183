/*
 * One second after HolterStartedTask shows its notice, this cancels the notice if it is still
 * showing and finishes the activity, unless the activity is already destroyed.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.NoticeDialog;

final class HolterStartedDismissTask implements Runnable {
    final HolterStartedTask task;
    final NoticeDialog dialog;

    HolterStartedDismissTask(HolterStartedTask task, NoticeDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        if (!task.callback.activity.isDestroyed()) {
            task.callback.activity.finish();
        }
    }
}
