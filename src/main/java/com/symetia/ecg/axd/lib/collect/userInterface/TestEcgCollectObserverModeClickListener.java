/*
 * Click handler that branches on the global observer mode setting: "1" starts observer mode one,
 * "2" starts mode two, and any other value finishes collection with a result. The setting is read
 * again for each comparison.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class TestEcgCollectObserverModeClickListener implements View.OnClickListener {
    final TestEcgCollectingActivity activity;

    TestEcgCollectObserverModeClickListener(TestEcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (ECGGlobalSettings.getObserverMode().equals("1")) {
            TestEcgCollectingActivity.startObserverModeOne(this.activity);
        } else if (ECGGlobalSettings.getObserverMode().equals("2")) {
            TestEcgCollectingActivity.startObserverModeTwo(this.activity);
        } else {
            this.activity.finishCollectWithResult();
        }
    }
}
