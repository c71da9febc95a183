/*
 * The uploadInfoDialog no button. It only cancels that dialog, so the activity stays open and no
 * upload is retried.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class NormalModeUploadNoListener implements SelfDialogs.onNoOnclickListener {
    NormalModeUploadNoListener(NormalModeUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoClick() {
        activity.uploadInfoDialog.cancel();
    }

    private final NormalModeUploadActivity activity;
}
