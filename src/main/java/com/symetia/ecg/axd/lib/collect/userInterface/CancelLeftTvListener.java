/*
 * Handles the left text action of the holter user info dialog by cancelling that dialog on the
 * owning activity, and does nothing else.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.HolterUserInfoDialog;

final class CancelLeftTvListener implements HolterUserInfoDialog.LeftTvEvent {
    final KnxFacoryActivity activity;

    CancelLeftTvListener(KnxFacoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void leftTvEvent() {
        activity.holterUserInfoDialog.cancel();
    }
}
