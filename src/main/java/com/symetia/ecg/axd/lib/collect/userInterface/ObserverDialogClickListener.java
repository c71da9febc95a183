/*
 * Checks the observer-mode setting when clicked. If the setting is "1", it builds a fresh
 * SelfDialogs confirmation into the activity's exitDialog, wired to ObserverYesListener and
 * ObserverNoListener. Otherwise it goes straight to handleBackPress.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

import com.dallatec.lib.collect.controls.SelfDialogs;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class ObserverDialogClickListener implements View.OnClickListener {
    final EcgCollectingActivity2 activity;

    ObserverDialogClickListener(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (ECGGlobalSettings.getObserverMode().equals("1")) {
            // A new dialog is built on every click and replaces the reference in exitDialog, which
            // the two listeners later reach through this object.
            activity.exitDialog = new SelfDialogs(activity, true, "#03C874");
            activity.exitDialog.setMessage("");
            activity.exitDialog.setNotice(false, null);
            activity.exitDialog.useAlternateNoticeAlignment();
            activity.exitDialog.setPositiveButton("", new ObserverYesListener(this));
            activity.exitDialog.setNegativeButton("", new ObserverNoListener(this));
            activity.exitDialog.show();
        } else {
            activity.handleBackPress();
        }
    }
}
