/*
 * Click listener that acts only while switchHolterRestingVG is visible, and hides that group
 * first. For observer mode "1" it then sets collectModeValue to 7 and calls access$15700; for "0"
 * it sets 3 and calls access$15500. Any other mode only hides the group.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class ModeToggleClickListener implements View.OnClickListener {
    final EcgCollectActivity activity;

    ModeToggleClickListener(EcgCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.switchHolterRestingVG.getVisibility() == View.VISIBLE) {
            this.activity.switchHolterRestingVG.setVisibility(View.GONE);
            if ("1".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
                this.activity.collectModeValue = 7;
                EcgCollectActivity.access$15700(this.activity);
            } else if ("0".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
                this.activity.collectModeValue = 3;
                EcgCollectActivity.access$15500(this.activity);
            }
        }
    }
}
