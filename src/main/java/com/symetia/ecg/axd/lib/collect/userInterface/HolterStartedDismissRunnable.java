/*
 * Posted one second after the notice shown on disconnect during Holter recording: it cancels the
 * notice if it is still showing, then finishes the activity unless it is destroyed.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.NoticeDialog;

final class HolterStartedDismissRunnable implements Runnable {
    final HolterStartedRunnable owner;
    final NoticeDialog dialog;

    HolterStartedDismissRunnable(HolterStartedRunnable owner, NoticeDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }

        if (!owner.owner.activity.isDestroyed())
            owner.owner.activity.finish();
    }
}
