package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

final class SettingsThresholdClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsThresholdClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            TestService.lastSensorValue = Double.valueOf(this.activity.valueInput.getText().toString());
        } catch (NumberFormatException e) {
            // An empty or non-numeric entry leaves the last value as it was.
        }
    }
}
