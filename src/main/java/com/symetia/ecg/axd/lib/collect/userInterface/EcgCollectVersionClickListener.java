/*
 * Click handler that logs the result of checking the stored remote device version string, then,
 * only while the switch view group is shown, hides it and puts the collect activity into mode 2
 * with a holter reset.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;
import android.view.View;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;

final class EcgCollectVersionClickListener implements View.OnClickListener {
    final EcgCollectActivity activity;

    EcgCollectVersionClickListener(EcgCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Log.i("blb", "----version msg:" + InteractMonitorData.judgeCurrentDeviceSupportHolter(AppBluetoothMsg.g_remoteDeviceVersionSourceString));
        // Visibility 0 is VISIBLE and 8 is GONE, so the mode change runs once per showing of the
        // group; later clicks only log.
        if (this.activity.switchHolterRestingVG.getVisibility() == 0) {
            this.activity.switchHolterRestingVG.setVisibility(8);
            this.activity.collectMode = 2;
            EcgCollectActivity.resetHolterMode(this.activity);
        }
    }
}
