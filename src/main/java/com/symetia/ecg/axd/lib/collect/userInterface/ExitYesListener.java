/*
 * Positive-button callback for the dialog held in bluetoothOffDialog on EcgCollectingActivity2: it
 * dismisses that dialog and then calls finishCollection.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class ExitYesListener implements SelfDialogs.onYesOnclickListener {
    final EcgCollectingActivity2 activity;

    ExitYesListener(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onYesClick() {
        activity.bluetoothOffDialog.dismiss();
        activity.finishCollection();
    }
}
