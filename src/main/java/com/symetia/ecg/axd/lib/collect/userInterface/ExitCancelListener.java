/*
 * Handles the no button of the exit dialog: it cancels the activity's yesNoDialog and then
 * finishes the activity, so declining leaves the screen.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

class ExitCancelListener implements TitleContentYesNoDialog.onNoOnclickListener {

    final TestEcgCollectingActivity a;

    ExitCancelListener(TestEcgCollectingActivity testEcgCollectingActivity) {
        a = testEcgCollectingActivity;
    }

    @Override
    public void onNoClick() {
        a.yesNoDialog.cancel();
        a.finish();
    }
}
