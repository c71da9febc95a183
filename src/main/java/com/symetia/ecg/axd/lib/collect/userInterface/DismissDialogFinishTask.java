/*
 * Delayed step posted by HolterStartedDialogListener: it closes the listener's dialog if it is
 * still up, then finishes the owning activity unless Android has already destroyed it.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class DismissDialogFinishTask implements Runnable {
    final HolterStartedDialogListener listener;

    DismissDialogFinishTask(HolterStartedDialogListener listener) {

        super();
        this.listener = listener;
    }

    @Override
    public final void run() {

        if (this.listener.dialog != null && this.listener.dialog.isShowing()) {
            this.listener.dialog.cancel();
        }

        // The check skips finish for an activity that was torn down while this task waited in the
        // queue.
        if (!this.listener.parent.owner.activity.isDestroyed()) {
            this.listener.parent.owner.activity.finish();
        }
    }

}
