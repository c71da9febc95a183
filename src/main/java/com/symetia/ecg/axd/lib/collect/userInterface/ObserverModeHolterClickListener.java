/*
 * Selects the resting steps from the mode picker, acting only while the picker is visible. It
 * hides the picker, then observer mode "1" sets step 5 via stopLocationScreenWithTitle and "0"
 * sets step 0 via refreshCollectView. Any other value leaves stepCount as it is.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

class ObserverModeHolterClickListener implements View.OnClickListener {

    final TestEcgCollectingActivity a;

    ObserverModeHolterClickListener(TestEcgCollectingActivity testEcgCollectingActivity) {
        a = testEcgCollectingActivity;
    }

    @Override
    public void onClick(View v) {
        if (a.holterRestingSwitchGroup.getVisibility() == View.VISIBLE) {
            a.holterRestingSwitchGroup.setVisibility(View.GONE);
            if ("1".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
                a.stepCount = 5;
                a.stopLocationScreenWithTitle();
            } else if ("0".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
                a.stepCount = 0;
                a.refreshCollectView();
            }
        }
    }
}
