/*
 * On a click, calls requestQru when the global observer mode is "1". Any other mode calls
 * finishCollectWithResult; the behaviour is identical to StartCollectButtonListener.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class StartCollectClickListener implements View.OnClickListener {
    final TestEcgCollectingActivity activity;

    StartCollectClickListener(TestEcgCollectingActivity activit) {
        activity = activit;
    }

    public final void onClick(View view) {
        if (ECGGlobalSettings.getObserverMode().equals("1")) {
            activity.requestQru();
            return;
        }

        activity.finishCollectWithResult();
    }
}
