/*
 * A no-button listener for the search-failure dialog that only cancels the dialog and never
 * finishes the collecting activity, so the screen stays open.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class CancelOnNoDialogListener implements SelfDialogs.onNoOnclickListener {
    CancelOnNoDialogListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onNoClick() {
        this.activity.searchFailDialog.cancel();
    }


    final EcgCollectingActivity activity;
}
