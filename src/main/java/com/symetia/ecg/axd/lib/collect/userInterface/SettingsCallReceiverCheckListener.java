/*
 * Check box handler that adds both the incoming-call and missed-call action strings to the
 * service's filter list when checked and removes both when unchecked; these strings share the list
 * the app rows use for package names.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.widget.CompoundButton;

final class SettingsCallReceiverCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    SettingsCallReceiverCheckListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.activity.service.addFilter("android.intent.action.INCOMING_CALL");
            this.activity.service.addFilter("android.intent.action.MISS_CALL");
            return;
        }
        this.activity.service.removeFilter("android.intent.action.INCOMING_CALL");
        this.activity.service.removeFilter("android.intent.action.MISS_CALL");
    }
}
