/*
 * Reset-upload handler for the common dialog that opens the help activity and finishes the
 * collecting activity, so going back from help does not return to collection.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.Intent;

import com.dallatec.lib.collect.controls.CommonDialog;

final class TestEcgCollectResetUploadListener implements CommonDialog.onResetUploudOnclickListener {
    final TestEcgCollectingActivity activity;

    TestEcgCollectResetUploadListener(TestEcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResetUploudClick() {
        this.activity.startActivity(new Intent(this.activity, KnxSDKHelpActivity.class));
        this.activity.finish();
    }
}
