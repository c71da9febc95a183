/*
 * Click handler that, when the mode switch group is visible, hides it and picks a view from the
 * global observer mode setting.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class ObserverModeClickListener7 implements View.OnClickListener {
    final KnxFacoryActivity activity;

    ObserverModeClickListener7(KnxFacoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.restingSwitchGroup.getVisibility() == 0) {
            activity.restingSwitchGroup.setVisibility(View.GONE);
            // "1" gives uiState 7 and the abnormal view, "0" gives uiState 3 and the exception
            // view; any other value, null included, only hides the group.
            if ("1".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
                activity.uiState = 7;
                KnxFacoryActivity.showFactoryAbnormal(activity);
            } else if ("0".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
                activity.uiState = 3;
                KnxFacoryActivity.showCatchException(activity);
            }
        }
    }
}
