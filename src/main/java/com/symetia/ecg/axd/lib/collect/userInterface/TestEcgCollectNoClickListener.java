/*
 * No-button handler for the common dialog that dismisses the dialog first and then finishes the
 * collecting activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.CommonDialog;

final class TestEcgCollectNoClickListener implements CommonDialog.onNoOnclickListener {
    final TestEcgCollectingActivity activity;

    TestEcgCollectNoClickListener(TestEcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNoClick() {
        this.activity.commonDialog.dismiss();
        this.activity.finish();
    }
}
