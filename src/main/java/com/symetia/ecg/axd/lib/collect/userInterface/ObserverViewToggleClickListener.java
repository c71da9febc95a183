/*
 * Toggles the mode panel switchHolterRestingVG. A tap on an open panel only closes it; a tap on a
 * closed panel opens it and refreshes the four mode labels. The label coloured #79D47F marks the
 * mode that waitCount belongs to, and the others get #595959. The observer-mode setting decides
 * whether monitorModeView is shown, and the app id decides whether tutelageModeView is shown.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.graphics.Color;
import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class ObserverViewToggleClickListener implements View.OnClickListener {

	EcgCollectingActivity2 activity;

	ObserverViewToggleClickListener(EcgCollectingActivity2 mActivity){
		activity = mActivity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.switchHolterRestingVG.getVisibility() == View.VISIBLE) {
			activity.switchHolterRestingVG.setVisibility(View.GONE);
			// Without this return, the GONE check below would see the panel just hidden and reopen
			// it in the same tap.
			return;
		}

		// A panel that is INVISIBLE matches neither check, so the tap does nothing.
		if (activity.switchHolterRestingVG.getVisibility() == View.GONE) {
			activity.switchHolterRestingVG.setVisibility(View.VISIBLE);

			// Idle states pick the label: 0 or 5 resting, 2 holter, 3 or 7 monitor, 9 or 10
			// tutelage. States 1, 4, 6 and 8 match no branch and keep the colours from the last
			// opening.
			if(activity.waitCount == 0 || activity.waitCount == 5){
				activity.restingModeView.setTextColor(Color.parseColor("#79D47F"));
				activity.monitorModeView.setTextColor(Color.parseColor("#595959"));
				activity.holterModeView.setTextColor(Color.parseColor("#595959"));
				activity.tutelageModeView.setTextColor(Color.parseColor("#595959"));
			}else if(activity.waitCount == 2){
				activity.restingModeView.setTextColor(Color.parseColor("#595959"));
				activity.monitorModeView.setTextColor(Color.parseColor("#595959"));
				activity.holterModeView.setTextColor(Color.parseColor("#79D47F"));
				activity.tutelageModeView.setTextColor(Color.parseColor("#595959"));
			}else if(activity.waitCount == 3 || activity.waitCount == 7){
				activity.restingModeView.setTextColor(Color.parseColor("#595959"));
				activity.monitorModeView.setTextColor(Color.parseColor("#79D47F"));
				activity.holterModeView.setTextColor(Color.parseColor("#595959"));
				activity.tutelageModeView.setTextColor(Color.parseColor("#595959"));
			} else if(activity.waitCount == 9 || activity.waitCount == 10){
				activity.restingModeView.setTextColor(Color.parseColor("#595959"));
				activity.monitorModeView.setTextColor(Color.parseColor("#595959"));
				activity.holterModeView.setTextColor(Color.parseColor("#595959"));
				activity.tutelageModeView.setTextColor(Color.parseColor("#79D47F"));
			}

			if("1".equals(ECGGlobalSettings.getObserverMode())){
				activity.monitorModeView.setVisibility(View.GONE);
			}else {
				activity.monitorModeView.setVisibility(View.VISIBLE);
			}
			if("axdVyfoslzB".equals(ECGGlobalSettings.getAppId())){
				activity.tutelageModeView.setVisibility(View.VISIBLE);
			}else {
				activity.tutelageModeView.setVisibility(View.GONE);
			}
		}
	}
	
}
