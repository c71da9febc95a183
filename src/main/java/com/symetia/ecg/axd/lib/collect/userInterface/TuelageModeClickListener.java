/*
 * Click handler for the tutelage entry in the mode panel. Only while the panel is visible does it
 * close the panel, set waitCount to 9 for the collect button and show the digest view.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

final class TuelageModeClickListener implements View.OnClickListener {

	EcgCollectingActivity2 activity;
	
	TuelageModeClickListener(EcgCollectingActivity2 mActivity){
		activity = mActivity;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.switchHolterRestingVG.getVisibility() == View.VISIBLE) {
			activity.switchHolterRestingVG.setVisibility(View.GONE);
			activity.waitCount = 9;
			activity.showDigestView();
		}
	}
}
