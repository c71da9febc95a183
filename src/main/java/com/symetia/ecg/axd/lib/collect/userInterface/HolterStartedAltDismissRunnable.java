/*
 * Posted one second after the Holter-started notice from a successful start command: it cancels
 * the notice if it is still showing, then finishes the activity unless it is destroyed.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.NoticeDialog;

final class HolterStartedAltDismissRunnable implements Runnable {
    final HolterStartedAltRunnable owner;
    final NoticeDialog dialog;

    HolterStartedAltDismissRunnable(HolterStartedAltRunnable owner, NoticeDialog dialog) {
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
