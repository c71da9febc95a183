/*
 * Negative-button callback for EcgCollectingActivity's dataDialog: it cancels the dialog and then
 * finishes the activity. Unlike SaveDataYesListener, it does not call saveEcgData.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

/**
 * 确认对话框 -- 否回调
 * <p>
 * 当用户点击「否」时：
 * <ol>
 *     <li>关闭对话框</li>
 *     <li>finish() 关闭当前Activity</li>
 * </ol>
 */
final class ExitNoListener2 implements SelfDialogs.onNoOnclickListener {
    final EcgCollectingActivity activity;

    ExitNoListener2(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNoClick() {
        activity.dataDialog.cancel();
        activity.finish();
    }
}
