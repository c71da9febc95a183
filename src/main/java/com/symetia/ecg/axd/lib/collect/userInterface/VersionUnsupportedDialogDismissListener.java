/*
 * OK-button callback for the unsupported-version notice raised by the mode button listener at step
 * 2; it dismisses that dialog, and stepCount stays 2.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

class VersionUnsupportedDialogDismissListener implements SelfDialogs.onYesOnclickListener {

    final CollectModeButtonClickListener outer;
    final SelfDialogs dialog;

    VersionUnsupportedDialogDismissListener(CollectModeButtonClickListener collectModeButtonClickListener, SelfDialogs dialogs) {
        outer = collectModeButtonClickListener;
        dialog = dialogs;
    }

    @Override
    public void onYesClick() {
        dialog.dismiss();
    }
}
