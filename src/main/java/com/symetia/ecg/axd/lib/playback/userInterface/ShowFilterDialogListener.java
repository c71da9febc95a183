/*
 * Handles a click by showing mFilterDialog, the counterpart of the cancel in
 * CancelFilterDialogListener.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.view.View;

final class ShowFilterDialogListener implements View.OnClickListener {
    final EcgPlaybackActivity activity;

    ShowFilterDialogListener(EcgPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.mFilterDialog.show();
    }
}
