/*
 * Handles No in TestEcgCollectingActivity's exit confirmation by cancelling that dialog, so
 * collecting goes on.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

/**
 * No only closes the exit confirmation, and collecting continues.
 */
final class CancelExitConfirmNoListener2 implements SelfDialogs.onNoOnclickListener {
    final TestEcgCollectingActivity activity;

    CancelExitConfirmNoListener2(TestEcgCollectingActivity testEcgCollectingActivity) {
        activity = testEcgCollectingActivity;
    }

    @Override
    public final void onNoClick() {
        // Uses cancel rather than dismiss, so any cancel listener on the dialog also runs.
        activity.exitConfirmDialog.cancel();
    }
}
