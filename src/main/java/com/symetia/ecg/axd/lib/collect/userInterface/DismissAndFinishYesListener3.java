/*
 * Yes-button handler that dismisses the activity's waitDialog and then finishes the activity at
 * once. It sets no result and uses no delay.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class DismissAndFinishYesListener3 implements SelfDialogs.onYesOnclickListener {

    final TestEcgCollectingActivity activity;

    DismissAndFinishYesListener3(TestEcgCollectingActivity testEcgCollectingActivity)
    {
        activity = testEcgCollectingActivity;
    }

    @Override
    public final void onYesClick()
    {
        activity.waitDialog.dismiss();
        activity.finish();
    }
}
