/*
 * Closes the started notice and the screen. It cancels the activity's secondaryDialog if that
 * dialog is still showing, then finishes the activity unless it is already destroyed. It reaches
 * the activity through parent.parent.holder.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class CloseStartedDialog implements Runnable {
    final OnStartedDialogOk parent;

    CloseStartedDialog(OnStartedDialogOk parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        if (this.parent.parent.holder.activity.secondaryDialog != null && this.parent.parent.holder.activity.secondaryDialog.isShowing()) {
            this.parent.parent.holder.activity.secondaryDialog.cancel();
        }

        if (!this.parent.parent.holder.activity.isDestroyed()) {
            this.parent.parent.holder.activity.finish();
        }
    }
}
