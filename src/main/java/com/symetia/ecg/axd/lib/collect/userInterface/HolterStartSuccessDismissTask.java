/*
 * Runs one second after the Holter-started notice from HolterStartSuccessTask. It cancels that
 * notice if it is still up, then finishes the activity unless the activity is already destroyed.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.NoticeDialog;

final class HolterStartSuccessDismissTask implements Runnable {
    final HolterStartSuccessTask task;
    final NoticeDialog dialog;

    HolterStartSuccessDismissTask(HolterStartSuccessTask task, NoticeDialog dialog) {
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
