/*
 * A yes-button listener for the prompt dialog of EcgCollectActivity, not the collecting activity;
 * it dismisses that dialog and then finishes the activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class DismissAndFinishOnYesListener implements SelfDialogs.onYesOnclickListener {
    DismissAndFinishOnYesListener(EcgCollectActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onYesClick() {
        // The dialog is dismissed before finish so it is closed before the activity goes away.
        this.activity.promptDialog.dismiss();
        this.activity.finish();
    }


    final EcgCollectActivity activity;
}
