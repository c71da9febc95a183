/*
 * A dialog button handler that finishes EcgUploadActivity. It ignores the dialog and which
 * arguments, so any button it is set on closes the activity.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import android.content.DialogInterface;

final class EcgUploadDialogFinishListener implements DialogInterface.OnClickListener {
    EcgUploadDialogFinishListener(EcgUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

    private final EcgUploadActivity activity;
}
