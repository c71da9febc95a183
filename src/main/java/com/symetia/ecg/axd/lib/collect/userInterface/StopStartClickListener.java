/*
 * Toggles a capture on the monitor start button using the activity's currentMode. "2" flips to
 * "22" to start and back to "2" to stop; other modes are ignored.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.text.Html;
import android.view.View;

import com.symetia.ecg.axd.lib.R;

final class StopStartClickListener implements View.OnClickListener {
	final KXBEcgCollectingActivity activity;

	StopStartClickListener(KXBEcgCollectingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View paramView) {
		if (this.activity.currentMode.equals("2")) {
			this.activity.currentMode = "22";
			// The label comes from HTML with a non-breaking space between its two characters. The
			// end button stays hidden while capturing, and 15 is the length argument passed to the
			// capture.
			this.activity.monitorCollectStartButton.setText(Html.fromHtml("停&#160\u6B62"));
			this.activity.monitorCollectStartButton.setBackgroundColor(this.activity.getResources().getColor(R.color.knx_sdk_orange_clolr));
			this.activity.monitorCollectEndButton.setVisibility(View.GONE);
			this.activity.monitorData.catchExceptionAction(""+ System.currentTimeMillis(), 15);
		} else if (this.activity.currentMode.equals("22")) {
			// Stopping hides the progress view, shows the end button again, restores the start
			// label and colour, resets the time text to "0" of "8 秒" and cancels the capture.
			this.activity.currentMode = "2";
			this.activity.collectProgress.setVisibility(View.GONE);
			this.activity.monitorCollectEndButton.setVisibility(View.VISIBLE);
			this.activity.monitorCollectStartButton.setText(Html.fromHtml("开&#160\u59CB"));
			this.activity.monitorCollectStartButton.setBackgroundColor(this.activity.getResources().getColor(R.color.knx_sdk_main_clolr2));
			this.activity.ecgCollectTimeText.setText(KXBEcgCollectingActivity.formatRatioText("0", "8 秒"));
			this.activity.monitorData.cancelCurrentCollectAction();
		}
	}
}
