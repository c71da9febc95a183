/*
 * No button that closes lowBatteryNoticeDialog and then shows holterNoticeDialog at full screen
 * width with 10 pixel side padding.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.Window;
import android.view.WindowManager;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class ShowHolterNoticeNoListener implements SelfDialogs.onNoOnclickListener {
    final KXBEcgCollectingActivity activity;

    ShowHolterNoticeNoListener(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public void onNoClick() {

        this.activity.lowBatteryNoticeDialog.cancel();

        this.activity.holterNoticeDialog.show();

        // Padding goes on the decor view, and the width MATCH_PARENT goes on the layout params.
        // These are changed after show() and only take effect through setAttributes on the same
        // window.
        Window window = this.activity.holterNoticeDialog.getWindow();
        window.getDecorView().setPadding(10, 0, 10, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }
}
