/*
 * Handles the yes button of collectTimeoutDialog. It dismisses the dialog and then finishes the
 * activity, so confirming the timeout leaves the screen.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class FinishYesListener implements SelfDialogs.onYesOnclickListener {
    final xEcgCollectingActivity activity;

    FinishYesListener(xEcgCollectingActivity activity)
    {
        this.activity = activity;
    }

    public void onYesClick()
    {
        activity.collectTimeoutDialog.dismiss();
        activity.finish();
    }
}
