/*
 * Menu entry for tutelage mode: with the menu open it hides it, sets currentIndex to 9, the idle
 * state the collect button toggles with 10, and calls toMonitorMode.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

final class MonitorModeClickListener implements View.OnClickListener {
        final EcgCollectingActivity collectingActivity;

        MonitorModeClickListener(EcgCollectingActivity collectingActivity) {
            this.collectingActivity = collectingActivity;
        }

        @Override
        public void onClick(View view) {
            if (collectingActivity.holterSwitchGroup.getVisibility()==View.VISIBLE){
                collectingActivity.holterSwitchGroup.setVisibility(View.GONE);
                collectingActivity.currentIndex = 9;
                collectingActivity.toMonitorMode();
            }
        }
    }
