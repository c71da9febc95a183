/*
 * Handles the "no" button of the activity's internetFailedDialog: it cancels that dialog, then
 * finishes EcgCollectActivity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class CancelFinishListener implements TitleContentYesNoDialog.onNoOnclickListener {
    final EcgCollectActivity activity;

    CancelFinishListener(EcgCollectActivity activity) {

        super();
        this.activity = activity;
    }

    @Override
    public final void onNoClick() {

        // internetFailedDialog must already be set on the activity, or this call throws.
        this.activity.internetFailedDialog.cancel();
        this.activity.finish();
    }

}
