/*
 * Posted one second after HolterStartedNoticeTask shows its NoticeDialog, this task cancels that
 * dialog if it is still showing, then finishes the owner's activity unless it is already
 * destroyed.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.NoticeDialog;

final class DismissNoticeFinishTask implements Runnable {
    final HolterStartedNoticeTask parent;
    final NoticeDialog dialog;

    DismissNoticeFinishTask(HolterStartedNoticeTask parent, NoticeDialog dialog) {

        super();
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void run() {

        // The null and showing checks turn the cancel into a no-op if the dialog has already gone.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.cancel();
        }

        if (!this.parent.owner.activity.isDestroyed()) {
            this.parent.owner.activity.finish();
        }
    }

}
