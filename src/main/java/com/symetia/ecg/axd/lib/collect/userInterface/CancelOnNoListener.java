/*
 * A no-button listener for the exit confirmation dialog that cancels it without finishing the
 * activity, so the user stays on the collecting screen.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class CancelOnNoListener implements SelfDialogs.onNoOnclickListener {
    CancelOnNoListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onNoClick() {
        this.activity.exitConfirmDialog.cancel();
    }


    final EcgCollectingActivity activity;
}
