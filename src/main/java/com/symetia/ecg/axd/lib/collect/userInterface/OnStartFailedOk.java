/*
 * OK handler for the dialog built by ShowStartFailedDialog. It cancels the dialog only when the
 * dialog is non-null and showing, then finishes the activity unless the activity is already
 * destroyed.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class OnStartFailedOk implements SelfDialogs.onYesOnclickListener {
    final ShowStartFailedDialog parent;
    final SelfDialogs dialog;

    OnStartFailedOk(ShowStartFailedDialog parent, SelfDialogs dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onYesClick() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.cancel();
        }

        if (!this.parent.holder.activity.isDestroyed()) {
            this.parent.holder.activity.finish();
        }
    }
}
