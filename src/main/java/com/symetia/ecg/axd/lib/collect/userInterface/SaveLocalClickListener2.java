/*
 * Handles CommonDialog's save-local callback on EcgCollectingActivity2 by calling startSearch on
 * interactMonitorData and then cancelling commonDialog.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.CommonDialog;

/**
 * CommonDialog 保存到本地按钮点击监听器（EcgCollectingActivity2版本）
 * <p>
 * 依赖（来自外部类 EcgCollectingActivity2）：
 * <ul>
 *     <li>interactMonitorData.startSearch() — 重新搜索设备</li>
 *     <li>commonDialog — CommonDialog, 取消弹窗</li>
 * </ul>
 */
final class SaveLocalClickListener2 implements CommonDialog.onSaveLocalOnclickListener {
    final EcgCollectingActivity2 activity;

    SaveLocalClickListener2(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onSaveLocalClick() {
        // The search starts while the dialog is still open, and the cancel follows.
        activity.interactMonitorData.startSearch();
        activity.commonDialog.cancel();
    }
}
