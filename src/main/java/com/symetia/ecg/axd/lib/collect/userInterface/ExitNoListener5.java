/*
 * Handles No on the save dialog: it cancels the dialog and finishes the test collecting activity.
 * Unlike SaveEcgYesListener3, it does not request a brief diagnosis.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class ExitNoListener5 implements SelfDialogs.onNoOnclickListener {
    final TestEcgCollectingActivity activity;

    ExitNoListener5(TestEcgCollectingActivity activit) {
        activity = activit;
    }

    public final void onNoClick() {
        activity.saveDialog.cancel();
        activity.finish();
    }
}
