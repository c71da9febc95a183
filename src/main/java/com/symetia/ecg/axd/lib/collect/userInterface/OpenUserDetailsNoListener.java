/*
 * No handler for the low battery dialog: it cancels the dialog and opens UserDetailsActivity for a
 * result with request code 10010.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.Intent;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class OpenUserDetailsNoListener implements TitleContentYesNoDialog.onNoOnclickListener {
    final KnxFacoryActivity activity;

    OpenUserDetailsNoListener(KnxFacoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNoClick() {
        activity.lowBatteryDialog.cancel();
        // The result comes back to the activity under request code 10010.
        activity.startActivityForResult(new Intent(activity, UserDetailsActivity.class), 10010);
    }
}
