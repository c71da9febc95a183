package com.symetia.ecg.axd.lib.upload.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

/**
 * The yes button only closes the upload-failed dialog; the activity stays open.
 */
final class EcgUploadBackDialogYesListener implements SelfDialogs.onYesOnclickListener {
    EcgUploadBackDialogYesListener(EcgUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onYesClick() {
        activity.uploadFailedDialog.cancel();
    }

    private final EcgUploadActivity activity;
}
