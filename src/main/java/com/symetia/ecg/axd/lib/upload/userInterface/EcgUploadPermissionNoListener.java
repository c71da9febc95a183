/*
 * The upload confirm dialog's no button. It cancels uploadConfirmDialog and starts no upload or
 * permission request.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class EcgUploadPermissionNoListener implements SelfDialogs.onNoOnclickListener {
    EcgUploadPermissionNoListener(EcgUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoClick() {
        activity.uploadConfirmDialog.cancel();
    }

    private final EcgUploadActivity activity;
}
