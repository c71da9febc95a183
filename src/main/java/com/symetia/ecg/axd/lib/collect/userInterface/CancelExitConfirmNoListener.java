/*
 * Handles the No button of a SelfDialogs dialog by cancelling the activity's exitConfirmDialog.
 * The activity stays open and nothing else changes.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class CancelExitConfirmNoListener implements SelfDialogs.onNoOnclickListener {
    final KXBEcgCollectingActivity activity;

    CancelExitConfirmNoListener(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public void onNoClick() {
        this.activity.exitConfirmDialog.cancel();
    }
}
