/*
 * Dialog button listener that finishes the activity whichever button was pressed. The dialog
 * itself is not touched here.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.DialogInterface;

final class FinishOnClickListener5 implements DialogInterface.OnClickListener {
    final KnxFacoryActivity activity;

    FinishOnClickListener5(KnxFacoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
