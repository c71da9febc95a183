/*
 * Handles Yes on bluetoothClosedDialog. It dismisses the dialog and finishes the collecting
 * activity, so Yes always leaves the collecting screen.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class PromptYesListener implements SelfDialogs.onYesOnclickListener {
    final xEcgCollectingActivity activity;

    PromptYesListener(xEcgCollectingActivity collectingActivity) {
        activity = collectingActivity;
    }

    public final void onYesClick() {
        activity.bluetoothClosedDialog.dismiss();
        activity.finish();
    }
}
