/*
 * Menu entry for holter mode: when the mode menu is open it closes it, sets currentIndex to 2 and
 * calls switchToHolterMode, after which the collect button runs its version check before starting
 * holter.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;
import android.view.View;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;

final class HolterStartClickListener implements View.OnClickListener {
        final EcgCollectingActivity collectingActivity;

        HolterStartClickListener(EcgCollectingActivity collectingActivity) {
            this.collectingActivity = collectingActivity;
        }

        @Override
        public void onClick(View view) {
            InteractMonitorData interactMonitorData=collectingActivity.monitorData;
            // The device-support result for the raw version string is only logged; it does not
            // gate the switch below.
            Log.i("blb","----version msg:"+InteractMonitorData.judgeCurrentDeviceSupportHolter(AppBluetoothMsg.g_remoteDeviceVersionSourceString));
            if (collectingActivity.holterSwitchGroup.getVisibility()==View.VISIBLE){
                collectingActivity.holterSwitchGroup.setVisibility(View.GONE);
                collectingActivity.currentIndex=2;
                collectingActivity.switchToHolterMode();
            }

        }
    }
