/*
 * Handles a click by cancelling mFilterDialog. Cancel also runs the dialog's cancel listener, if
 * one is set, before dismissing it.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.view.View;

final class CancelFilterDialogListener implements View.OnClickListener {
    final EcgPlaybackActivity activity;

    CancelFilterDialogListener(EcgPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.mFilterDialog.cancel();
    }
}
