/*
 * The exit dialog's no button. It only cancels exitDialog, so the activity stays open and its
 * collected upload responses are left as they are.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class EcgUploadFinishNoListener implements SelfDialogs.onNoOnclickListener {
    EcgUploadFinishNoListener(EcgUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoClick() {
        activity.exitDialog.cancel();
    }

    private final EcgUploadActivity activity;
}
