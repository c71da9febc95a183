/*
 * Check box handler that adds the SMS received action string to the service's filter list when
 * checked and removes it when unchecked, mirroring the call check box with one string instead of
 * two.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.widget.CompoundButton;

final class SettingsSmsReceiverCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    SettingsSmsReceiverCheckListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.activity.service.addFilter("android.provider.Telephony.SMS_RECEIVED");
            return;
        }
        this.activity.service.removeFilter("android.provider.Telephony.SMS_RECEIVED");
    }
}
