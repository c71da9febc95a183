/*
 * Handles the acknowledge button of the Holter start-failure dialog: it cancels that dialog if it
 * is still showing, then finishes the owning activity at once unless the activity is already
 * destroyed.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class HolterStartFailedListener implements SelfDialogs.onYesOnclickListener {
    final HolterStartFailedDialogTask parent;
    final SelfDialogs dialog;

    HolterStartFailedListener(HolterStartFailedDialogTask parent, SelfDialogs dialog) {

        super();
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onYesClick() {

        // The null and showing checks make a repeated click harmless for the dialog.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.cancel();
        }
        if (!this.parent.owner.activity.isDestroyed()) {
            this.parent.owner.activity.finish();
        }
    }

}
