/*
 * Button handler that opens the system screen for notification listener access, starting a plain
 * Intent with that settings action string from the settings activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.Intent;
import android.view.View;

final class SettingsNotificationListenerClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsNotificationListenerClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent i = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        this.activity.startActivity(i);
    }
}
