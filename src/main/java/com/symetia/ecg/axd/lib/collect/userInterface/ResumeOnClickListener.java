/*
 * Dialog button listener that hands off to the activity's openAppSettings without finishing the
 * activity; the dialog and which arguments are not read.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.DialogInterface;

final class ResumeOnClickListener implements DialogInterface.OnClickListener {
    final EcgCollectingActivity2 activity;

    ResumeOnClickListener(EcgCollectingActivity2 activity) {

        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        this.activity.openAppSettings();
    }

}
