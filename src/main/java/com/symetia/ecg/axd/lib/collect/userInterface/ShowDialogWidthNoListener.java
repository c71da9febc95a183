package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.Window;
import android.view.WindowManager;

import com.dallatec.lib.collect.controls.SelfDialogs;

/**
 * Swaps the low power dialog for the holter notice.
 */
final class ShowDialogWidthNoListener implements SelfDialogs.onNoOnclickListener {
    final KnxFacoryActivity activity;

    ShowDialogWidthNoListener(KnxFacoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNoClick() {
        activity.lowPowerDialog.cancel();
        activity.holterNoticeDialog.show();
        // Stretch the dialog to the full screen width
        Window window = activity.holterNoticeDialog.getWindow();
        // Set after show(), once the window exists. The width is MATCH_PARENT with 10 px
        // padding left and right.
        window.getDecorView().setPadding(10, 0, 10, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }
}
