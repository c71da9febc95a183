package com.symetia.ecg.axd.lib.upload.userInterface;

import android.content.DialogInterface;

/**
 * Dialog button that calls access$9200 on the activity; the dialog and which arguments are
 * ignored.
 */
final class NormalModeUploadRetryListener implements DialogInterface.OnClickListener {
    NormalModeUploadRetryListener(NormalModeUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NormalModeUploadActivity.access$9200(activity);
    }

    private final NormalModeUploadActivity activity;
}
