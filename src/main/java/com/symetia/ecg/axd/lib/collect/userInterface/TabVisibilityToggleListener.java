/*
 * Toggles the mode switch group between visible and gone on each click. When the group opens, the
 * mode entry that matches uiState is drawn in the highlight colour and the other three in the
 * plain colour, and the monitor entry is then hidden.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.graphics.Color;
import android.view.View;

final class TabVisibilityToggleListener implements View.OnClickListener {
    final KnxFacoryActivity activity;

    TabVisibilityToggleListener(KnxFacoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 0 is VISIBLE and 8 is GONE; an INVISIBLE group (4) matches neither branch, so the click
        // does nothing.
        if (activity.restingSwitchGroup.getVisibility() == 0) {
            activity.restingSwitchGroup.setVisibility(View.GONE);
        } else if (activity.restingSwitchGroup.getVisibility() == 8) {
            // Once the group is shown, uiState 0 or 5 highlights resting, 2 highlights holter, 3
            // or 7 highlights monitor, and 9 or 10 highlights tutelage; any other state leaves all
            // four colours unchanged.
            activity.restingSwitchGroup.setVisibility(View.VISIBLE);
            // Highlight the entry matching the current mode
            if (activity.uiState == 0 || activity.uiState == 5) {
                activity.restingModeText.setTextColor(Color.parseColor("#79D47F"));
                activity.monitorModeText.setTextColor(Color.parseColor("#595959"));
                activity.holterModeText.setTextColor(Color.parseColor("#595959"));
                activity.tutelageModeText.setTextColor(Color.parseColor("#595959"));
            } else if (activity.uiState == 2) {
                activity.restingModeText.setTextColor(Color.parseColor("#595959"));
                activity.monitorModeText.setTextColor(Color.parseColor("#595959"));
                activity.holterModeText.setTextColor(Color.parseColor("#79D47F"));
                activity.tutelageModeText.setTextColor(Color.parseColor("#595959"));
            } else if (activity.uiState == 3 || activity.uiState == 7) {
                activity.restingModeText.setTextColor(Color.parseColor("#595959"));
                activity.monitorModeText.setTextColor(Color.parseColor("#79D47F"));
                activity.holterModeText.setTextColor(Color.parseColor("#595959"));
                activity.tutelageModeText.setTextColor(Color.parseColor("#595959"));
            } else if (activity.uiState == 9 || activity.uiState == 10) {
                activity.restingModeText.setTextColor(Color.parseColor("#595959"));
                activity.monitorModeText.setTextColor(Color.parseColor("#595959"));
                activity.holterModeText.setTextColor(Color.parseColor("#595959"));
                activity.tutelageModeText.setTextColor(Color.parseColor("#79D47F"));
            }
            // Hidden after colouring, so the monitor entry is gone whenever the group is shown,
            // even when it is the highlighted one (uiState 3 or 7).
            activity.monitorModeText.setVisibility(View.GONE);
        }
    }
}
