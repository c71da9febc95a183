/*
 * A click shows the observer notice when the global observer mode is "1"; any other mode finishes
 * the activity with the collected data.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class StartObserverClickListener implements View.OnClickListener {
    final KXBEcgCollectingActivity activity;

    StartObserverClickListener(KXBEcgCollectingActivity kXBEcgCollectingActivity) {
        this.activity = kXBEcgCollectingActivity;
    }

    @Override
    public final void onClick(View view) {
        // The returned observer mode is dereferenced directly, so it must not be null here.
        if (ECGGlobalSettings.getObserverMode().equals("1")) {
            KXBEcgCollectingActivity.showObserverNotice(this.activity);
        } else {
            this.activity.finishWithCollectedData();
        }
    }
}
