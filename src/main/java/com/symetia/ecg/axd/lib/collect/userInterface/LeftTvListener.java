/*
 * Left-button handler for the holter user info dialog; it only cancels holterUserDialog and sends
 * nothing to the device.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.HolterUserInfoDialog;

final class LeftTvListener implements HolterUserInfoDialog.LeftTvEvent{
	EcgCollectingActivity2 ecgCollectingActivity;

	LeftTvListener(EcgCollectingActivity2 mActivity){
		ecgCollectingActivity = mActivity;
	}
	
	@Override
	public final void leftTvEvent() {
		ecgCollectingActivity.holterUserDialog.cancel();
	}

}
