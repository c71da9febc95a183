/*
 * Handles No on noDeviceFoundDialog. It dismisses the dialog before finishing the collecting
 * activity, so the dialog's window is not left attached to a finished activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class ExitDialogNoListener implements SelfDialogs.onNoOnclickListener {
    final xEcgCollectingActivity activity;

    ExitDialogNoListener(xEcgCollectingActivity collectingActivity) {
        activity = collectingActivity;
    }

    public final void onNoClick() {
        activity.noDeviceFoundDialog.dismiss();
        activity.finish();
    }
}
