/*
 * Click handler that logs the result of checking the remote device version string for holter
 * support and, if the mode switch group is visible, hides it, sets uiState to 2 and calls
 * showHolter.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;
import android.view.View;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;

final class HolterVersionClickListener2 implements View.OnClickListener {
    final KnxFacoryActivity activity;

    HolterVersionClickListener2(KnxFacoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        InteractMonitorData monitorData = activity.monitorData;
        // The check runs on every click, even when the group is hidden, and only feeds the log; it
        // does not gate the mode switch below.
        Log.i("blb", "----version msg:" + InteractMonitorData.judgeCurrentDeviceSupportHolter(AppBluetoothMsg.g_remoteDeviceVersionSourceString));
        if (activity.restingSwitchGroup.getVisibility() == 0) {
            activity.restingSwitchGroup.setVisibility(View.GONE);
            activity.uiState = 2;
            KnxFacoryActivity.showHolter(activity);
        }
    }
}
