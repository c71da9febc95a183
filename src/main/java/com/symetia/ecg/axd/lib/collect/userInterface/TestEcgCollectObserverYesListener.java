/*
 * Yes handler for the Bluetooth-off dialog that dismisses it and then applies the same observer
 * mode branch as the observer mode click listener: "1" and "2" start the matching mode, and any
 * other value finishes collection with a result.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class TestEcgCollectObserverYesListener implements SelfDialogs.onYesOnclickListener {
    final TestEcgCollectingActivity activity;

    TestEcgCollectObserverYesListener(TestEcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onYesClick() {
        this.activity.bluetoothOffDialog.dismiss();
        if (ECGGlobalSettings.getObserverMode().equals("1")) {
            TestEcgCollectingActivity.startObserverModeOne(this.activity);
        } else if (ECGGlobalSettings.getObserverMode().equals("2")) {
            TestEcgCollectingActivity.startObserverModeTwo(this.activity);
        } else {
            this.activity.finishCollectWithResult();
        }
    }
}
