/*
 * Acts only while switchHolterRestingVg is visible, and closes it. Observer mode "1" selects
 * collectMode 5 with showFactoryMode, and "0" selects collectMode 0 with showCollectData. Both are
 * start states of CollectButtonClickListener6.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

/**
 * 选择静息采集模式，按观察者模式设置显示对应布局
 */
final class ObserverModeClickListener8 implements View.OnClickListener {
    final xEcgCollectingActivity activity;

    ObserverModeClickListener8(xEcgCollectingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (activity.switchHolterRestingVg.getVisibility() == View.VISIBLE) {
            activity.switchHolterRestingVg.setVisibility(View.GONE);
            if ("1".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
                activity.collectMode = 5;
                activity.showFactoryMode();
                return;
            }
            // Any other observer-mode value closes the panel but keeps the previous collectMode
            // and view.
            if ("0".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
                activity.collectMode = 0;
                activity.showCollectData();
            }
        }
    }
}
