/*
 * Click handler that, while restingSwitchGroup is visible, hides it and picks a state from
 * ECGGlobalSettings.getObserverMode(): observing for 1 and watching for 0.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class ObserverModeClickListener5 implements View.OnClickListener {
    final KXBEcgCollectingActivity activity;

    ObserverModeClickListener5(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.restingSwitchGroup.getVisibility() == View.VISIBLE) {

            this.activity.restingSwitchGroup.setVisibility(View.GONE);
            // Any other value, including null, matches neither branch. The group is then hidden,
            // but no state is prepared and secondsElapsed keeps its old value.
            if ("1".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
                // secondsElapsed is set before each prepare call: 7 for observing and 3 for
                // watching.
                this.activity.secondsElapsed = 7;
                this.activity.prepareForObservingState();
            } else if ("0".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
                this.activity.secondsElapsed = 3;
                this.activity.prepareForWatchingState();
            }
        }
    }
}
