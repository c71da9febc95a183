/*
 * Handles Yes on the exit confirmation: cancels customDialog first, so the dialog is not left
 * showing, then finishes the activity.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class ExitConfirmYesListener implements SelfDialogs.onYesOnclickListener {

    final NormalModeUploadActivity activity;

    ExitConfirmYesListener(NormalModeUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onYesClick(){
        activity.customDialog.cancel();
        activity.finish();
    }
}
