/*
 * Handles the No button of the exit confirmation dialog. It only cancels that dialog, so the
 * collecting activity stays open and is not finished.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class CancelExitConfirmNoDialogListener implements SelfDialogs.onNoOnclickListener {
    final TestEcgCollectingActivity activity;

    CancelExitConfirmNoDialogListener(TestEcgCollectingActivity testEcgCollectingActivity) {
        activity = testEcgCollectingActivity;
    }

    @Override
    public final void onNoClick() {
        activity.exitConfirmDialog.cancel();
    }
}
