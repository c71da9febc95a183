/*
 * Click listener that only dismisses the activity's timeoutDialog, the same dialog
 * CollectCountdownTimer dismisses when it finishes; it does not touch the countdown or the
 * collection.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

/**
 * 对话框 -- 关闭对话框按钮点击监听器
 * <p>
 * 只执行 timeoutDialog.dismiss()，关闭倒计时提示对话框
 */
final class DismissDialogClickListener implements View.OnClickListener {
    final EcgCollectingActivity activity;

    DismissDialogClickListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.timeoutDialog.dismiss();
    }
}
