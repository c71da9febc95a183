/*
 * On No in the no-device dialog, dismisses the dialog and closes the factory activity, so the
 * screen is left.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class FactoryExitNoListener implements SelfDialogs.onNoOnclickListener {
    final KnxFacoryActivity activity;

    FactoryExitNoListener(KnxFacoryActivity knxFacoryActivity) {
        this.activity = knxFacoryActivity;
    }

    @Override
    public final void onNoClick() {
        this.activity.noDeviceDialog.dismiss();
        this.activity.finish();
    }
}
