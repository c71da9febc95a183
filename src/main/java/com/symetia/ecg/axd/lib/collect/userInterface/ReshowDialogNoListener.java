/*
 * On No in lowPowerSelfDialog, closes that dialog and opens holterNoticeDialog in its place,
 * stretched to the full screen width.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.Window;
import android.view.WindowManager;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class ReshowDialogNoListener implements SelfDialogs.onNoOnclickListener {
    final EcgCollectingActivity2 activity;

    ReshowDialogNoListener(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }
    @Override
    public void onNoClick() {
        activity.lowPowerSelfDialog.cancel();
        activity.holterNoticeDialog.show();
        // The window changes come after show(). They set 10-pixel left and right padding on the
        // decor view and make the width MATCH_PARENT.
        Window window = activity.holterNoticeDialog.getWindow();
        window.getDecorView().setPadding(10, 0, 10, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }
}
