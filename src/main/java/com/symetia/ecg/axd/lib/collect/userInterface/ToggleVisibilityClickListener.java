/*
 * Click handler that hides switchHolterRestingVG, sets collectState to 9 and then calls
 * onCollectStateChanged.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

final class ToggleVisibilityClickListener implements View.OnClickListener {
    final EcgCollectActivity activity;

    ToggleVisibilityClickListener(EcgCollectActivity ecgCollectActivity) {
        activity = ecgCollectActivity;
    }

    @Override
    public final void onClick(View view) {
        // 0 is View.VISIBLE and 8 is View.GONE. If the group is already hidden, the click does
        // nothing.
        if (activity.switchHolterRestingVG.getVisibility() == 0) {
            activity.switchHolterRestingVG.setVisibility(8);
            activity.collectState = 9;
            EcgCollectActivity.onCollectStateChanged(activity);
        }
    }
}
