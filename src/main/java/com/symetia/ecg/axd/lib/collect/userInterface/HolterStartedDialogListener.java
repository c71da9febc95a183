/*
 * Handles the acknowledge button of the "Holter started" dialog. Instead of closing right away, it
 * posts DismissDialogFinishTask on resultHandler, which closes the dialog and finishes the
 * activity one second later.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class HolterStartedDialogListener implements SelfDialogs.onYesOnclickListener {
    final HolterStartedDialogTask parent;
    final SelfDialogs dialog;

    HolterStartedDialogListener(HolterStartedDialogTask parent, SelfDialogs dialog) {

        super();
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onYesClick() {

        this.parent.owner.activity.resultHandler.postDelayed(new DismissDialogFinishTask(this), 1000);
    }

}
