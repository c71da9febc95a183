/*
 * Click handler for the holter entry in the mode panel. It checks holter support against the
 * remote device version string and logs that result. Only while the panel is visible does it hide
 * the panel, set waitCount to 2 and show the holter view.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;
import android.view.View;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;

final class HolterVersionClickListener implements View.OnClickListener {

	EcgCollectingActivity2 activity;
	
	HolterVersionClickListener(EcgCollectingActivity2 mActivity){
		activity = mActivity;
	}
	
	@Override
	public final void onClick(View v) {
		boolean result = InteractMonitorData.judgeCurrentDeviceSupportHolter(AppBluetoothMsg.g_remoteDeviceVersionSourceString);
		Log.i("blb", "----version msg:" + result);
		
		if (activity.switchHolterRestingVG.getVisibility() == View.VISIBLE) {
			activity.switchHolterRestingVG.setVisibility(View.GONE);
			activity.waitCount = 2;
			activity.showHolterView();
		}
	}

}
