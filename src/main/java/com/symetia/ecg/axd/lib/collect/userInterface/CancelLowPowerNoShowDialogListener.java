/*
 * Handles the No button of the low-power dialog by cancelling it and showing the holter notice
 * dialog in its place. The notice dialog's window is then widened to full width.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.Window;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class CancelLowPowerNoShowDialogListener implements SelfDialogs.onNoOnclickListener {
    final TestEcgCollectingActivity activity;

    CancelLowPowerNoShowDialogListener(TestEcgCollectingActivity testEcgCollectingActivity) {
        activity = testEcgCollectingActivity;
    }

    @Override
    public final void onNoClick() {
        activity.lowPowerDialog.cancel();
        activity.holterNoticeDialog.show();
        Window window = activity.holterNoticeDialog.getWindow();
        // Sets 10 pixels of padding on the left and right and none on the top and bottom.
        window.getDecorView().setPadding(10, 0, 10, 0);
        android.view.WindowManager.LayoutParams layoutparams = window.getAttributes();
        // A width of -1 is MATCH_PARENT. These attributes are written back to the window after
        // show has been called.
        layoutparams.width = -1;
        window.setAttributes(layoutparams);
    }
}
