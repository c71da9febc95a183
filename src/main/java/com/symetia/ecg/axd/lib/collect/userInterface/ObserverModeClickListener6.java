/*
 * When the global observer mode is "1", shows the observer notice instead of leaving; otherwise
 * the activity finishes with the collected data.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class ObserverModeClickListener6 implements View.OnClickListener {
    final KXBEcgCollectingActivity activity;

    ObserverModeClickListener6(KXBEcgCollectingActivity kXBEcgCollectingActivity) {
        this.activity = kXBEcgCollectingActivity;
    }

    @Override
    public final void onClick(View view) {
        // equals is called on the returned value, so the observer mode must be non-null when this
        // runs.
        if (ECGGlobalSettings.getObserverMode().equals("1")) {
            KXBEcgCollectingActivity.showObserverNotice(this.activity);
        } else {
            this.activity.finishWithCollectedData();
        }
    }
}
