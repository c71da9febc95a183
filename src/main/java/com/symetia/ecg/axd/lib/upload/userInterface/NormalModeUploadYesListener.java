/*
 * The uploadInfoDialog yes button. It retries by going back through the confirm step and does not
 * upload directly.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class NormalModeUploadYesListener implements SelfDialogs.onYesOnclickListener {
    NormalModeUploadYesListener(NormalModeUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onYesClick() {
        // Closes the failure dialog, then calls showUploadConfirmDialog again.
        activity.uploadInfoDialog.cancel();
        activity.showUploadConfirmDialog();
    }

    private final NormalModeUploadActivity activity;
}
