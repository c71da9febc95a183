/*
 * Handles the reset-upload callback of a CommonDialog on EcgCollectingActivity2. It starts
 * KnxSDKHelpActivity and then finishes the current activity, so going back from the new screen
 * does not return here.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.Intent;

import com.dallatec.lib.collect.controls.CommonDialog;

/**
 * CommonDialog 重置并上传点击监听器（EcgCollectingActivity2版本）
 * <p>
 * 依赖（来自外部类 EcgCollectingActivity2）：
 * <ul>
 *     <li>KnxSDKHelpActivity — 跳转的页面</li>
 *     <li>startActivity(Intent) / finish() — 跳转后关闭当前页</li>
 * </ul>
 */
final class ResetUploadClickListener2 implements CommonDialog.onResetUploudOnclickListener {
    final EcgCollectingActivity2 activity;

    ResetUploadClickListener2(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onResetUploudClick() {
        Intent intent = new Intent(activity, KnxSDKHelpActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
