package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

/**
 * 关闭当前提示框并显示用户信息确认框
 */
final class ResultRetryClickListener implements View.OnClickListener {
    final xEcgCollectingActivity activity;

    ResultRetryClickListener(xEcgCollectingActivity activity) {
        this.activity = activity;
    }

    /**
     * The notice is cancelled before holterNotSupportedDialog shows, and holterUserInfoDialog shows after
     * both.
     */
    public void onClick(View view) {
        activity.holterNoticeDialog.cancel();
        activity.holterNotSupportedDialog.show();
        activity.holterUserInfoDialog.show();
    }
}
