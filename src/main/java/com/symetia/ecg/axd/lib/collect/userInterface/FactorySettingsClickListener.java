package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.DialogInterface;

/**
 * The location permission was refused for good: opens the app's settings page.
 */
final class FactorySettingsClickListener implements DialogInterface.OnClickListener {
    final KnxFacoryActivity activity;

    FactorySettingsClickListener(KnxFacoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        KnxFacoryActivity.openAppSettings(activity);
    }
}
