/*
 * Handles the Holter entry of the mode menu. It logs whether the reported device version supports
 * Holter, and when the menu is open it closes the menu, sets the shared state code to 2 and asks
 * the activity to judge the Holter command.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;
import android.view.View;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;

final class HolterSupportClickListener implements View.OnClickListener {
	final KXBEcgCollectingActivity activity;

	HolterSupportClickListener(KXBEcgCollectingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View paramView) {
		Log.i("blb","----version msg:"+InteractMonitorData.judgeCurrentDeviceSupportHolter(AppBluetoothMsg.g_remoteDeviceVersionSourceString));
		// The values 0 and 8 are View.VISIBLE and View.GONE, so a click while the menu is hidden
		// only logs.
		if (this.activity.restingSwitchGroup.getVisibility() == 0) {
			this.activity.restingSwitchGroup.setVisibility(8);
			this.activity.secondsElapsed = 2;
			this.activity.judeHolterCommand();
		}
	}
}
