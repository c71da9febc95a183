/*
 * Click handler that, when the mode switch group is visible, hides it, sets uiState to 9 and shows
 * the collect data view; otherwise the click is ignored.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

final class ModeNineClickListener implements View.OnClickListener {
    final KnxFacoryActivity activity;

    ModeNineClickListener(KnxFacoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.restingSwitchGroup.getVisibility() == 0) {
            activity.restingSwitchGroup.setVisibility(View.GONE);
            activity.uiState = 9;
            KnxFacoryActivity.showCollectData(activity);
        }
    }
}
