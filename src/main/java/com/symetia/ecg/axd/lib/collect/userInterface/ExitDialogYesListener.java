/*
 * Positive-button handler for the version-failure dialog: it dismisses that dialog, then finishes
 * the collection activity held by the owning listener.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class ExitDialogYesListener implements SelfDialogs.onYesOnclickListener {
    final CollectMonitorListener owner;
    final SelfDialogs dialog;

    ExitDialogYesListener(CollectMonitorListener owner, SelfDialogs dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onYesClick() {
        dialog.dismiss();
        owner.activity.finish();
    }
}
