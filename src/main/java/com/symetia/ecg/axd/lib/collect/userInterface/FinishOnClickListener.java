/*
 * Dialog button handler that finishes the collection activity whichever button is pressed; both
 * the dialog and the button index are ignored.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    final EcgCollectActivity activity;

    FinishOnClickListener(EcgCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
