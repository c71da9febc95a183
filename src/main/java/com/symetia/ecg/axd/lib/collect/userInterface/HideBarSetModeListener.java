/*
 * Click handler that, only while the mode switch group is visible, hides it, sets uiState to 5 and
 * calls showFactoryMode.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

final class HideBarSetModeListener implements View.OnClickListener {
    final KnxFacoryActivity activity;

    HideBarSetModeListener(KnxFacoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 0 is View.VISIBLE; if the group is hidden the click does nothing.
        if (activity.restingSwitchGroup.getVisibility() == 0) {
            activity.restingSwitchGroup.setVisibility(View.GONE);
            activity.uiState = 5;
            activity.showFactoryMode();
        }
    }
}
