/*
 * Handles the resting entry of the mode menu. Only while the menu is open does it close the menu
 * and reset the state code shared with HolterStateClickListener.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class ObserverModeSwitchClickListener implements View.OnClickListener {
	final KXBEcgCollectingActivity activity;

	ObserverModeSwitchClickListener(KXBEcgCollectingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View paramView) {
		if (this.activity.restingSwitchGroup.getVisibility() == View.VISIBLE) {
			this.activity.restingSwitchGroup.setVisibility(View.GONE);

			// Observer mode "1" selects state 5 with Holter status views, and "0" selects state 0
			// with plain status views. Any other value, null included, leaves the code unchanged,
			// though the menu still closes.
			if ("1".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
				this.activity.secondsElapsed = 5;
				this.activity.refreshHolterStatusViews();
			} else if("0".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())){
				this.activity.secondsElapsed = 0;
				activity.refreshStatusViews();
			}
		}
	}
}
