/*
 * Handles the "no" button of the activity's saveDialog: it cancels that dialog, then closes the
 * collecting activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class CancelExitListener implements SelfDialogs.onNoOnclickListener {
    final EcgCollectingActivity2 activity;

    CancelExitListener(EcgCollectingActivity2 activity) {

        super();
        this.activity = activity;
    }

    @Override
    public final void onNoClick() {

        // saveDialog must already be set on the activity, or this call throws.
        this.activity.saveDialog.cancel();
        this.activity.finish();
    }

}
