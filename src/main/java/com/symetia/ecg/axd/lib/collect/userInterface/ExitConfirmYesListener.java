/*
 * Yes button of the exit confirmation. It cancels exitConfirmDialog, then calls
 * finishWithCollectedData on the activity, so the dialog is gone before that finishing path
 * starts.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class ExitConfirmYesListener implements SelfDialogs.onYesOnclickListener {
    final KXBEcgCollectingActivity activity;

    ExitConfirmYesListener(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public void onYesClick() {
        this.activity.exitConfirmDialog.cancel();
        this.activity.finishWithCollectedData();
    }
}
