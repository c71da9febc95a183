/*
 * Handles No on the activity's dialog by cancelling it; no upload is started and no permission is
 * requested.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class NetworkPermissionNoListener implements SelfDialogs.onNoOnclickListener {

    final NormalModeUploadActivity activity;

    NetworkPermissionNoListener(NormalModeUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNoClick() {
        activity.dialog.cancel();
    }
}
