/*
 * On the Yes button, dismisses the activity's timeoutDialog and then finishes the activity,
 * closing the collecting screen.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class DismissAndFinishYesListener implements SelfDialogs.onYesOnclickListener {
    final EcgCollectingActivity2 activity;

    DismissAndFinishYesListener(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }
    @Override
    public void onYesClick() {
        activity.timeoutDialog.dismiss();
        activity.finish();
    }
}
