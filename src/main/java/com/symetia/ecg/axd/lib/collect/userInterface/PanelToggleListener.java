/*
 * Starts a collection on EcgCollectActivity once, when the mode-choice panel is visible: it hides
 * the panel and uses collectMode 5 with observer collection for observer mode "1", or 0 with
 * normal collection for "0". If the panel is already hidden, or the mode is any other value, no
 * collection starts.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class PanelToggleListener implements View.OnClickListener {
    final EcgCollectActivity activity;

    PanelToggleListener(EcgCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.switchHolterRestingVG.getVisibility() == View.VISIBLE) {
            activity.switchHolterRestingVG.setVisibility(View.GONE);
            if ("1".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
                activity.collectMode = 5;
                activity.startObserverModeCollect();
            } else if ("0".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
                activity.collectMode = 0;
                activity.startNormalModeCollect();
            }
        }
    }
}
