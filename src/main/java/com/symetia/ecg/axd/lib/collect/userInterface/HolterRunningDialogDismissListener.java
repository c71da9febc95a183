/*
 * OK-button callback for the "Holter running" notice built by the collect button listener; it
 * dismisses the one dialog instance it was given.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

class HolterRunningDialogDismissListener implements SelfDialogs.onYesOnclickListener {

    final CollectButtonClickListener5 outer;
    final SelfDialogs dialog;

    HolterRunningDialogDismissListener(CollectButtonClickListener5 collectButtonClickListener5, SelfDialogs dialogs) {
        outer = collectButtonClickListener5;
        dialog = dialogs;
    }

    @Override
    public void onYesClick() {
        dialog.dismiss();
    }
}
