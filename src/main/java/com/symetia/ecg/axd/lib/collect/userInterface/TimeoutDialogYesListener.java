package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

/**
 * Closes the "30 s left" notice of the Holter wait.
 */
final class TimeoutDialogYesListener implements SelfDialogs.onYesOnclickListener {
    final EcgCollectingActivity activity;

    TimeoutDialogYesListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onYesClick() {
        activity.timeoutDialog.dismiss();
    }
}
