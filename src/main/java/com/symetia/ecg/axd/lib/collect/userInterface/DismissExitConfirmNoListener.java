/*
 * No button of a SelfDialogs dialog that cancels the activity's exitConfirmDialog and leaves the
 * activity running with its state unchanged.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class DismissExitConfirmNoListener implements SelfDialogs.onNoOnclickListener {
    final KXBEcgCollectingActivity activity;

    DismissExitConfirmNoListener(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public void onNoClick() {
        this.activity.exitConfirmDialog.cancel();
    }
}
