/*
 * Handles the negative button of a CommonDialog on EcgCollectingActivity2 by dismissing the
 * activity's commonDialog and then finishing the activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.CommonDialog;

/**
 * CommonDialog 否回调（EcgCollectingActivity2版本）
 * <p>
 * 依赖（来自外部类 EcgCollectingActivity2）：
 * <ul>
 *     <li>EcgCollectingActivity2.commonDialog — CommonDialog 弹窗</li>
 *     <li>EcgCollectingActivity2.finish() — 直接关闭Activity</li>
 * </ul>
 */
final class CollectExitNoListener2 implements CommonDialog.onNoOnclickListener {
    final EcgCollectingActivity2 activity;

    CollectExitNoListener2(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onNoClick() {
        // The dismiss runs first, and finish closes the screen afterwards.
        activity.commonDialog.dismiss();
        activity.finish();
    }
}
