/*
 * On the No button of the save dialog, cancels that dialog and closes the collecting activity
 * without saving anything.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class CollectExitNoListener3 implements SelfDialogs.onNoOnclickListener {
    final KXBEcgCollectingActivity activity;

    CollectExitNoListener3(KXBEcgCollectingActivity kXBEcgCollectingActivity) {
        this.activity = kXBEcgCollectingActivity;
    }

    @Override
    public final void onNoClick() {
        this.activity.saveDialog.cancel();
        this.activity.finish();
    }
}
