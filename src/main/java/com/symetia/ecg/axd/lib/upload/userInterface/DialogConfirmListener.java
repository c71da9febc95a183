package com.symetia.ecg.axd.lib.upload.userInterface;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {

    final EcgUploadActivity activity;

    DialogConfirmListener(EcgUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every dialog button opens the app settings and closes the screen, because the button
        // index is ignored.
        EcgUploadActivity.openAppSettings(activity);
    }
}
