/*
 * Yes handler for the collect timeout dialog: it dismisses the dialog first and then finishes the
 * owning activity, so pressing yes ends the screen.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class DismissAndFinishYesListener2 implements SelfDialogs.onYesOnclickListener {
    final KnxFacoryActivity activity;

    DismissAndFinishYesListener2(KnxFacoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onYesClick() {
        activity.collectTimeoutDialog.dismiss();
        activity.finish();
    }
}
