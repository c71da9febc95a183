/*
 * Button handler that flips the service's enabled state and then enables or disables the device
 * button and both the call and SMS check boxes to match. It requires service to be set.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

final class SettingsBluetoothToggleListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsBluetoothToggleListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.service.isEnabled()) {
            this.activity.service.disable();
        } else {
            this.activity.service.enable();
        }
        // The state is read again after the flip, so the controls follow what the service reports
        // rather than the requested state.
        if (this.activity.service.isEnabled()) {
            this.activity.deviceButton.setEnabled(true);
            this.activity.callCheckBox.setEnabled(true);
            this.activity.smsCheckBox.setEnabled(true);
            return;
        }
        this.activity.deviceButton.setEnabled(false);
        this.activity.callCheckBox.setEnabled(false);
        this.activity.smsCheckBox.setEnabled(false);
    }
}
