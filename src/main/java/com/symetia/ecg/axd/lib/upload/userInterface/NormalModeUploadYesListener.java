package com.symetia.ecg.axd.lib.upload.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class NormalModeUploadYesListener implements SelfDialogs.onYesOnclickListener {
    NormalModeUploadYesListener(NormalModeUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onYesClick() {
        // Closes the failure dialog, then calls access$9100 again.
        activity.uploadFailedDialog.cancel();
        NormalModeUploadActivity.access$9100(activity);
    }

    private final NormalModeUploadActivity activity;
}
