/*
 * Dialog button listener that finishes EcgCollectingActivity2 whichever button or dialog triggered
 * it; the dialog and which arguments are not read.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.DialogInterface;

final class FinishOnClickListener3 implements DialogInterface.OnClickListener {
    final EcgCollectingActivity2 activity;

    FinishOnClickListener3(EcgCollectingActivity2 activity) {

        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        this.activity.finish();
    }

}
