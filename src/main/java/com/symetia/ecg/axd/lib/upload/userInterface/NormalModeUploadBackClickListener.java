/*
 * Back click handler for the normal upload screen. It finishes NormalModeUploadActivity with no
 * confirmation and no result broadcast.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import android.view.View;

final class NormalModeUploadBackClickListener implements View.OnClickListener {
    NormalModeUploadBackClickListener(NormalModeUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

    private final NormalModeUploadActivity activity;
}
