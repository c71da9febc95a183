/*
 * Handles a TitleContentYesNoDialog no button. It cancels internetFailedDialog first and then
 * finishes the activity, so the dialog is closed before the screen ends.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

    /**
     * 直接退出界面
     */
final class ExitNoListener6 implements TitleContentYesNoDialog.onNoOnclickListener {
    final xEcgCollectingActivity activity;

    ExitNoListener6(xEcgCollectingActivity activity)
    {
        this.activity = activity;
    }

    public void onNoClick()
    {
        activity.internetFailedDialog.cancel();
        activity.finish();
    }
}
