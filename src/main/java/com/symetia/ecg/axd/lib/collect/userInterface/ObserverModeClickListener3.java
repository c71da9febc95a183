/*
 * Chooses between confirming and finishing when clicked. With observer mode "1" it shows
 * EcgCollectingActivity's observer dialog; otherwise it calls finishCollectWithResult directly. It
 * behaves the same as ObserverModeAltClickListener.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

/**
 * 观察者模式控制按钮点击监听器（EcgCollectingActivity版本）
 * <p>
 * 依赖：
 * <ul>
 *     <li>EcgCollectingActivity — showObserverDialog() / finishCollectWithResult()</li>
 *     <li>ECGGlobalSettings.getObserverMode() — 读取观察者模式配置 "1"=开启, 其他=关闭</li>
 * </ul>
 */
final class ObserverModeClickListener3 implements View.OnClickListener {
    final EcgCollectingActivity activity;

    ObserverModeClickListener3(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Only the exact string "1" counts as enabled; any other value, such as "0", takes the
        // finish branch.
        if (ECGGlobalSettings.getObserverMode().equals("1")) {
            EcgCollectingActivity.showObserverDialog(activity);
        } else {
            activity.finishCollectWithResult();
        }
    }
}
