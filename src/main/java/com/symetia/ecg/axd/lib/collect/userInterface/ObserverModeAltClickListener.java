/*
 * Reads the observer-mode setting when clicked. If it is "1", EcgCollectingActivity shows its
 * observer dialog; any other value ends the collection at once through finishCollectWithResult.
 * The code is the same as ObserverModeClickListener3.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

/**
 * 观察者模式监听器
 * <p>
 * 这是一个 View.OnClickListener：
 * <ul>
 *     <li>观察者模式 "1" 时调用 showObserverDialog()</li>
 *     <li>其他模式调用 finishCollectWithResult() 完成采集</li>
 * </ul>
 */
final class ObserverModeAltClickListener implements View.OnClickListener {
    final EcgCollectingActivity activity;

    ObserverModeAltClickListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // equals is called on the setting itself, so getObserverMode must not return null here.
        if (ECGGlobalSettings.getObserverMode().equals("1")) {
            EcgCollectingActivity.showObserverDialog(activity);
        } else {
            activity.finishCollectWithResult();
        }
    }
}
