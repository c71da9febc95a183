/*
 * Handles the Yes button of the exit confirmation dialog. It cancels the dialog first, then asks
 * the activity to finish collecting through finishCollectWithResult.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class CancelExitConfirmYesFinishListener implements SelfDialogs.onYesOnclickListener {
    final TestEcgCollectingActivity activity;

    CancelExitConfirmYesFinishListener(TestEcgCollectingActivity testEcgCollectingActivity) {
        activity = testEcgCollectingActivity;
    }

    @Override
    public final void onYesClick() {
        activity.exitConfirmDialog.cancel();
        activity.finishCollectWithResult();
    }
}
