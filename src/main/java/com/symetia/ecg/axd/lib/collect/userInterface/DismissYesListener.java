/*
 * Dismisses the activity's finishDialog on yes. Unlike FinishYesListener, it leaves the activity
 * running.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class DismissYesListener implements SelfDialogs.onYesOnclickListener {
    final xEcgCollectingActivity activity;

    DismissYesListener(xEcgCollectingActivity activity)
    {
        this.activity = activity;
    }

    public void onYesClick()
    {
        activity.finishDialog.dismiss();
    }
}
