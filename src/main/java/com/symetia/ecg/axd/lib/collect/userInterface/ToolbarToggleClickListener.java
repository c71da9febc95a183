/*
 * Opens or closes the mode menu. On opening, it highlights the entry matching the shared state
 * code and decides which entries are shown.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.graphics.Color;
import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class ToolbarToggleClickListener implements View.OnClickListener {
	final KXBEcgCollectingActivity activity;

	ToolbarToggleClickListener(KXBEcgCollectingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View paramView) {
		// A menu that is INVISIBLE matches neither branch and stays as it is.
		if (this.activity.restingSwitchGroup.getVisibility() == View.VISIBLE) {
			this.activity.restingSwitchGroup.setVisibility(View.GONE);
			return;
		} else if (this.activity.restingSwitchGroup.getVisibility() == View.GONE) {
			this.activity.restingSwitchGroup.setVisibility(View.VISIBLE);

			// #79D47F marks the highlighted entry and #595959 marks the rest. Codes 0 and 5
			// highlight restingModeText, and code 2 highlights holterModeText.
			if (this.activity.secondsElapsed == 0 || this.activity.secondsElapsed == 5) {
				this.activity.restingModeText.setTextColor(Color.parseColor("#79D47F"));
				this.activity.monitorModeText.setTextColor(Color.parseColor("#595959"));
				this.activity.holterModeText.setTextColor(Color.parseColor("#595959"));
				this.activity.tutelageModeText.setTextColor(Color.parseColor("#595959"));
			} else if (this.activity.secondsElapsed == 2) {
				this.activity.restingModeText.setTextColor(Color.parseColor("#595959"));
				this.activity.monitorModeText.setTextColor(Color.parseColor("#595959"));
				this.activity.holterModeText.setTextColor(Color.parseColor("#79D47F"));
				this.activity.tutelageModeText.setTextColor(Color.parseColor("#595959"));
			} else {
				// Codes 3 and 7 highlight monitorModeText. Codes 1, 4, 6 and 8 match no branch, so
				// the colours from the previous opening remain.
				if (this.activity.secondsElapsed == 3
						|| this.activity.secondsElapsed == 7) {

					this.activity.restingModeText.setTextColor(Color.parseColor("#595959"));
					this.activity.monitorModeText.setTextColor(Color.parseColor("#79D47F"));
					this.activity.holterModeText.setTextColor(Color.parseColor("#595959"));
					this.activity.tutelageModeText.setTextColor(Color.parseColor("#595959"));
				} else {

					if (this.activity.secondsElapsed == 9 || this.activity.secondsElapsed == 10) {
						this.activity.restingModeText.setTextColor(Color.parseColor("#595959"));
						this.activity.monitorModeText.setTextColor(Color.parseColor("#595959"));
						this.activity.holterModeText.setTextColor(Color.parseColor("#595959"));
						this.activity.tutelageModeText.setTextColor(Color.parseColor("#79D47F"));
					}
				}
			}

			// 控制监护模式可见性
			if ("1".equals(ECGGlobalSettings.getObserverMode())) {
				// Observer mode "1" hides the monitor entry; any other value, including null,
				// shows it.
				this.activity.monitorModeText.setVisibility(View.GONE);
			} else {
				this.activity.monitorModeText.setVisibility(View.VISIBLE);
			}

			// 仅对指定的应用 ID 可见
			if ("YOUR_APP_ID".equals(ECGGlobalSettings.getAppId())) {
				// tutelageModeText is visible only when the app id equals the configured literal;
				// a null app id hides it.
				this.activity.tutelageModeText.setVisibility(View.VISIBLE);
			} else {
				this.activity.tutelageModeText.setVisibility(View.GONE);
			}

		}
	}
}
