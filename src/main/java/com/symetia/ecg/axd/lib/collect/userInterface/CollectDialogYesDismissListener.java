/*
 * Yes-button callback that dismisses the activity's finishDialog and does nothing else.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

class CollectDialogYesDismissListener implements SelfDialogs.onYesOnclickListener {

    final TestEcgCollectingActivity a;

    CollectDialogYesDismissListener(TestEcgCollectingActivity testEcgCollectingActivity) {
        a = testEcgCollectingActivity;
    }

    @Override
    public void onYesClick() {
        a.finishDialog.dismiss();
    }
}
