/*
 * Selects Holter from the mode picker. While the picker is visible, a click hides it, sets
 * stepCount to 2 and shows the Holter view; while it is hidden, a click only logs.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;
import android.view.View;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;

class HolterOptionClickListener implements View.OnClickListener {

    final TestEcgCollectingActivity a;

    HolterOptionClickListener(TestEcgCollectingActivity testEcgCollectingActivity) {
        a = testEcgCollectingActivity;
    }

    @Override
    public void onClick(View v) {
        // The support check result is only logged and does not gate the switch; the mode button's
        // version checks decide later.
        Log.i("blb", "----version msg:" + InteractMonitorData.judgeCurrentDeviceSupportHolter
                (AppBluetoothMsg.g_remoteDeviceVersionSourceString));
        if (a.holterRestingSwitchGroup.getVisibility() == View.VISIBLE) {
            a.holterRestingSwitchGroup.setVisibility(View.GONE);
            a.stepCount = 2;
            a.showHolterModeView();
        }
    }
}
