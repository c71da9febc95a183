/*
 * Click handler that acts only while the mode panel is visible. It closes the panel and enters an
 * idle state chosen by ECGGlobalSettings.getObserverMode(). "1" gives waitCount 7 with the
 * abnormal factory notice, "0" gives 3 with the exception view, and other values leave waitCount
 * unchanged.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class ObserverModeStartClickListener implements View.OnClickListener{
	EcgCollectingActivity2 activity;

	ObserverModeStartClickListener(EcgCollectingActivity2 mActivity){
		activity = mActivity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.switchHolterRestingVG.getVisibility() == View.VISIBLE) {
			activity.switchHolterRestingVG.setVisibility(View.GONE);

			if("1".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())){
				activity.waitCount = 7;
				activity.showFactoryAbnormalNotice();
			}else if("0".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())){
				activity.waitCount = 3;
				activity.showExceptionView();
			}
		}
	}

}
