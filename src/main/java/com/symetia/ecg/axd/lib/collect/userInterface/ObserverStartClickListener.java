/*
 * Click handler on EcgCollectingActivity2: with global observer mode "1" a click starts another
 * normal collection, and in any other mode it finishes the collection. StartButtonClickListener
 * does the same.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class ObserverStartClickListener implements View.OnClickListener {
    final EcgCollectingActivity2 activity;

    ObserverStartClickListener(EcgCollectingActivity2 activity) {

        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        if (ECGGlobalSettings.getObserverMode().equals("1")) {
            this.activity.startNormalCollect();
        }
        else {
            this.activity.finishCollection();
        }
    }

}
