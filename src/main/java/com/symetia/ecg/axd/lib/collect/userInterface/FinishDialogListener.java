/*
 * Dialog click listener that finishes the activity whichever button was pressed, since the which
 * value is never checked.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener {
    final TestEcgCollectingActivity activity;

    FinishDialogListener(TestEcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
