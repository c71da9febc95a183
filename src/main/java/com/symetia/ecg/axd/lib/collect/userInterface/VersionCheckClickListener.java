/*
 * Selects holter mode from the mode switcher. While switchHolterRestingVg is visible, it hides the
 * panel, sets collectMode to 2 and calls showHolter. Otherwise the click only logs.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;
import android.view.View;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;

/**
 * 在模式选择的情况下，点击选择holter模式
 */
final class VersionCheckClickListener implements View.OnClickListener {
    final xEcgCollectingActivity activity;

    VersionCheckClickListener(xEcgCollectingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {

        // The holter-support result is only logged and does not gate the switch.
        // CollectButtonClickListener6 checks again in mode 2.
        Log.i("blb", "----version msg:" + activity.monitorData.judgeCurrentDeviceSupportHolter(AppBluetoothMsg.g_remoteDeviceVersionSourceString));
        if (activity.switchHolterRestingVg.getVisibility() == View.VISIBLE) {
            activity.switchHolterRestingVg.setVisibility(View.GONE);
            activity.collectMode = 2;
            activity.showHolter();
        }
    }
}
