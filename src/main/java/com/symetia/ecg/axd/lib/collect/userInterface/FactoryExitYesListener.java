/*
 * On Yes in the device-disconnected dialog, dismisses the dialog and closes the factory activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class FactoryExitYesListener implements SelfDialogs.onYesOnclickListener {
    final KnxFacoryActivity activity;

    FactoryExitYesListener(KnxFacoryActivity knxFacoryActivity) {
        this.activity = knxFacoryActivity;
    }

    @Override
    public final void onYesClick() {
        this.activity.deviceDisconnectedDialog.dismiss();
        this.activity.finish();
    }
}
