/*
 * Handles the "yes" button of a SelfDialogs built by EcgMonitorDataHandler: it dismisses the
 * dialog it was given, then finishes the handler's activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class ExitConfirmListener implements SelfDialogs.onYesOnclickListener {
    final EcgMonitorDataHandler owner;
    final SelfDialogs dialog;

    ExitConfirmListener(EcgMonitorDataHandler owner, SelfDialogs dialog) {

        super();
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onYesClick() {

        this.dialog.dismiss();
        this.owner.activity.finish();
    }

}
