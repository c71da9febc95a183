/*
 * Chooses the click action from the global observer mode. "1" returns to the main menu and "2"
 * restarts data polling. Any other non-null value finishes with the collected data, and a null
 * mode throws.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class ObserverModeClickListener4 implements View.OnClickListener {
	final KXBEcgCollectingActivity activity;

	ObserverModeClickListener4(KXBEcgCollectingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (ECGGlobalSettings.getObserverMode().equals("1")) {
			this.activity.backtoMainMenu();
		} else if (ECGGlobalSettings.getObserverMode().equals("2")) {
			this.activity.restartDataPolling();
		} else {
			this.activity.finishWithCollectedData();
		}
	}
}
