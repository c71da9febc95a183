/*
 * On Yes in the Bluetooth-off dialog, dismisses the dialog and closes the factory activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class FactoryDialogYesListener implements SelfDialogs.onYesOnclickListener {
    final KnxFacoryActivity activity;

    FactoryDialogYesListener(KnxFacoryActivity knxFacoryActivity) {
        this.activity = knxFacoryActivity;
    }

    @Override
    public final void onYesClick() {
        this.activity.bluetoothOffDialog.dismiss();
        this.activity.finish();
    }
}
