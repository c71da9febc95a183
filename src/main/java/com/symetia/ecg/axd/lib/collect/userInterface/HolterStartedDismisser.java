/*
 * ShowHolterStartedDialogTask posts this to run one second after it shows its "started" notice. It
 * closes that notice if still visible, then finishes the collecting activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.NoticeDialog;

final class HolterStartedDismisser implements Runnable {
    final ShowHolterStartedDialogTask parent;
    final NoticeDialog dialog;

    HolterStartedDismisser(ShowHolterStartedDialogTask parent, NoticeDialog dialog){
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.cancel();
        }

        // Finishing is skipped when the activity was already destroyed during the one-second
        // delay.
        if (!this.parent.listener.activity.isDestroyed()) {
            this.parent.listener.activity.finish();
        }
    }
}
