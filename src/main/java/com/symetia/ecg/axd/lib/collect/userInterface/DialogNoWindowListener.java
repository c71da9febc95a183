/*
 * Handles the no button of powerNotEnoughDialog. It cancels that dialog and opens
 * holterNoticeDialog in its place, stretched across the screen width. DialogYesListener handles
 * the same dialog's yes case by cancelling only.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.Window;
import android.view.WindowManager;

import com.dallatec.lib.collect.controls.SelfDialogs;

/**
 * 关闭当前提示框，显示铺满宽度的下一个提示框
 */
final class DialogNoWindowListener implements SelfDialogs.onNoOnclickListener {
    final xEcgCollectingActivity activity;

    DialogNoWindowListener(xEcgCollectingActivity activity)
    {
        this.activity = activity;
    }

    public void onNoClick()
    {
        activity.powerNotEnoughDialog.cancel();
        activity.holterNoticeDialog.show();
        // The window is adjusted after show(); the width is MATCH_PARENT, with 10-pixel
        // padding left and right.
        Window window = activity.holterNoticeDialog.getWindow();
        window.getDecorView().setPadding(10, 0, 10, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
    }
}
