/*
 * Yes button on the activity's timeoutDialog. It dismisses the dialog first and then finishes the
 * activity, so the dialog is closed before the activity ends.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class ExitActivityYesListener implements SelfDialogs.onYesOnclickListener {
    final KXBEcgCollectingActivity activity;

    ExitActivityYesListener(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public void onYesClick() {
        this.activity.timeoutDialog.dismiss();

        this.activity.finish();
    }
}
