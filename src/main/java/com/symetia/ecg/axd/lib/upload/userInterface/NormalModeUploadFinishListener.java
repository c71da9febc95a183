/*
 * A dialog button that finishes NormalModeUploadActivity. It ignores the dialog and which
 * arguments, so any button it is set on ends the screen.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import android.content.DialogInterface;

final class NormalModeUploadFinishListener implements DialogInterface.OnClickListener {
    NormalModeUploadFinishListener(NormalModeUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

    private final NormalModeUploadActivity activity;
}
