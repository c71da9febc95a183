/*
 * Yes handler for the activity's unsupported dialog; pressing yes only cancels that dialog and
 * starts no further action.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class CancelYesListener implements SelfDialogs.onYesOnclickListener {
    final KnxFacoryActivity activity;

    CancelYesListener(KnxFacoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onYesClick() {
        activity.unsupportedDialog.cancel();
    }
}
