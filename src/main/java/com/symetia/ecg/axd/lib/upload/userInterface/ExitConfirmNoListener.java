/*
 * Handles No on the exit confirmation dialog: cancels the activity's customDialog and leaves the
 * upload screen open.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class ExitConfirmNoListener implements SelfDialogs.onNoOnclickListener {

    final NormalModeUploadActivity activity;

    ExitConfirmNoListener(NormalModeUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNoClick(){
        activity.customDialog.cancel();
    }
}
