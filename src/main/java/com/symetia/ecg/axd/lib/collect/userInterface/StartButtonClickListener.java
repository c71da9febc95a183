/*
 * Click handler on EcgCollectingActivity2 with the same effect as ObserverStartClickListener:
 * observer mode "1" starts another normal collection, and any other mode finishes the collection.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class StartButtonClickListener implements View.OnClickListener {
    final EcgCollectingActivity2 activity;

    StartButtonClickListener(EcgCollectingActivity2 activity) {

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
