/*
 * Click handler that acts only while the mode panel is visible. It closes the panel and returns to
 * a resting idle state picked by the observer-mode setting. "1" sets waitCount 5 and shows the
 * factory notice, "0" sets 0 and shows the digest view, and any other value leaves waitCount
 * unchanged.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class ObserverModeStopClickListener implements View.OnClickListener{
	EcgCollectingActivity2 activity;

	ObserverModeStopClickListener(EcgCollectingActivity2 mActivity){
		activity = mActivity;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.switchHolterRestingVG.getVisibility() == View.VISIBLE) {
			activity.switchHolterRestingVG.setVisibility(View.GONE);

			if("1".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())){
				activity.waitCount = 5;
				activity.showFactoryNotice();
			}else if("0".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())){
				activity.waitCount = 0;
				activity.showDigestView();
			}
		}
	}
	
}
