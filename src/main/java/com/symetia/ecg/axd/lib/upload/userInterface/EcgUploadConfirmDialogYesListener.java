package com.symetia.ecg.axd.lib.upload.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

/**
 * Cancels the upload-failed dialog, which is the same action as EcgUploadBackDialogYesListener.
 */
final class EcgUploadConfirmDialogYesListener implements SelfDialogs.onYesOnclickListener {
    EcgUploadConfirmDialogYesListener(EcgUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onYesClick() {
        activity.uploadFailedDialog.cancel();
    }

    private final EcgUploadActivity activity;
}
