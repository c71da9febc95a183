package com.symetia.ecg.axd.lib.upload.userInterface;

import android.content.DialogInterface;

/**
 * Dialog button that calls openAppSettings on the activity; the dialog and which arguments are
 * ignored.
 */
final class NormalModeUploadRetryListener implements DialogInterface.OnClickListener {
    NormalModeUploadRetryListener(NormalModeUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openAppSettings();
    }

    private final NormalModeUploadActivity activity;
}
