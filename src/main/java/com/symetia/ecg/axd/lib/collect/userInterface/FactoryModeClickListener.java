/*
 * Menu entry that moves the collect screen into the monitor branch; which idle state it selects
 * depends on the observer-mode setting, read afresh on each click.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class FactoryModeClickListener implements View.OnClickListener {
        final EcgCollectingActivity collectingActivity;

        FactoryModeClickListener(EcgCollectingActivity collectingActivity) {
            this.collectingActivity = collectingActivity;
        }

        @Override
        public void onClick(View view) {
            if (collectingActivity.holterSwitchGroup.getVisibility()==View.VISIBLE){
                collectingActivity.holterSwitchGroup.setVisibility(View.GONE);
                // With observer mode "1" the state becomes 7, idle factory file capture, and
                // finishFactoryModeTime runs; with "0" it becomes 3, idle abnormal-event capture,
                // shown through showAB; any other value only closes the menu.
                if ("1".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())){
                    collectingActivity.currentIndex=7;
                    collectingActivity.finishFactoryModeTime();
                }
                else if ("0".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())){
                    collectingActivity.currentIndex=3;
                    collectingActivity.showAB();
                }
            }
        }
    }
