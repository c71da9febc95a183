/*
 * Yes handler for the activity's low power dialog; pressing yes only cancels that dialog and
 * starts no further action.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class CancelYesDialogListener implements SelfDialogs.onYesOnclickListener {
    final KnxFacoryActivity activity;

    CancelYesDialogListener(KnxFacoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onYesClick() {
        activity.lowPowerDialog.cancel();
    }
}
