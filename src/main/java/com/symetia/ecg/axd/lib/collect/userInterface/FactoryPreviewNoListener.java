/*
 * On No in the internet-failed dialog, cancels it and closes the factory activity, so preview mode
 * is never entered.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class FactoryPreviewNoListener implements TitleContentYesNoDialog.onNoOnclickListener {
    final KnxFacoryActivity activity;

    FactoryPreviewNoListener(KnxFacoryActivity knxFacoryActivity) {
        this.activity = knxFacoryActivity;
    }

    @Override
    public final void onNoClick() {
        this.activity.internetFailedDialog.cancel();
        this.activity.finish();
    }
}
