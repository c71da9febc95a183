/*
 * Closes the activity's lowPowerSelfDialog on the Yes button by cancelling it; unlike
 * ReshowDialogNoListener, it opens no follow-up dialog.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class CancelDialogYesListener2 implements SelfDialogs.onYesOnclickListener {
    final EcgCollectingActivity2 activity;

    CancelDialogYesListener2(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }
    @Override
    public void onYesClick() {
        activity.lowPowerSelfDialog.cancel();
    }
}
