/*
 * Acts only while switchHolterRestingVg is visible, and closes it. Observer mode "1" selects
 * collectMode 7 with showFactoryAbnormal, and "0" selects collectMode 3 with showCatchException.
 * Those are the monitoring start states used by CollectButtonClickListener6.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

/**
 * 选择实时监测模式
 */
final class ObserverModeStartListener implements View.OnClickListener {
    final xEcgCollectingActivity activity;

    ObserverModeStartListener(xEcgCollectingActivity activity){
        this.activity = activity;
    }

    public void onClick(View view) {
        if (activity.switchHolterRestingVg.getVisibility() == View.VISIBLE) {
            activity.switchHolterRestingVg.setVisibility(View.GONE);
            if ("1".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
                activity.collectMode = 7;
                activity.showFactoryAbnormal();
                return;
            }
            // Values other than "1" or "0" close the panel but leave collectMode unchanged.
            if ("0".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
                activity.collectMode = 3;
                activity.showCatchException();
            }
        }
    }
}
