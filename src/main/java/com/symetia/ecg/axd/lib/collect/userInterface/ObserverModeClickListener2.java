/*
 * Menu entry for resting capture: with the menu open it closes it and picks the idle state
 * according to the observer setting read on each click.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class ObserverModeClickListener2 implements View.OnClickListener {
        final EcgCollectingActivity collectingActivity;

        ObserverModeClickListener2(EcgCollectingActivity collectingActivity) {
            this.collectingActivity = collectingActivity;
        }

        @Override
        public void onClick(View view) {
            if (collectingActivity.holterSwitchGroup.getVisibility()==View.VISIBLE){
                collectingActivity.holterSwitchGroup.setVisibility(View.GONE);
                // "1" selects 5, idle observer capture, and runs finishObserverModeTime; "0"
                // selects 0, idle resting capture, and shows the data view; any other value only
                // closes the menu.
                if ("1".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())){
                    collectingActivity.currentIndex=5;
                    collectingActivity.finishObserverModeTime();
                }else if ("0".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())){
                    collectingActivity.currentIndex=0;
                    collectingActivity.showDataView();
                }
            }
        }
    }
