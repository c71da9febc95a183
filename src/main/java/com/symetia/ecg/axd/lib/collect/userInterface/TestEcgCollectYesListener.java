/*
 * Yes handler for the disconnect dialog that dismisses it and runs the same observer mode branch
 * as the other two observer listeners: "1" or "2" start that mode, and anything else finishes
 * collection with a result.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class TestEcgCollectYesListener implements SelfDialogs.onYesOnclickListener {
    final TestEcgCollectingActivity activity;

    TestEcgCollectYesListener(TestEcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onYesClick() {
        this.activity.disconnectDialog.dismiss();
        if (ECGGlobalSettings.getObserverMode().equals("1")) {
            TestEcgCollectingActivity.startObserverModeOne(this.activity);
        } else if (ECGGlobalSettings.getObserverMode().equals("2")) {
            TestEcgCollectingActivity.startObserverModeTwo(this.activity);
        } else {
            this.activity.finishCollectWithResult();
        }
    }
}
