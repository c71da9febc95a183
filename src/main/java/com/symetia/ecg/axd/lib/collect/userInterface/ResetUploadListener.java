/*
 * Handles the reset-upload button of a CommonDialog: it opens KnxSDKHelpActivity and then finishes
 * KXBEcgCollectingActivity, so pressing back on the help screen does not return to this activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.Intent;

import com.dallatec.lib.collect.controls.CommonDialog;

final class ResetUploadListener implements CommonDialog.onResetUploudOnclickListener {
    final KXBEcgCollectingActivity activity;

    ResetUploadListener(KXBEcgCollectingActivity activity) {

        super();
        this.activity = activity;
    }

    @Override  // com.dallatec.lib.collect.controls.CommonDialog.onResetUploudOnclickListener
    public final void onResetUploudClick() {

        Intent intent = new Intent(this.activity, KnxSDKHelpActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }

}
