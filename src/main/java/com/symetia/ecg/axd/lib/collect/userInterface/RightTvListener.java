package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.HolterUserInfoDialog;

final class RightTvListener implements HolterUserInfoDialog.RightTvEvent{
	EcgCollectingActivity2 ecgCollectingActivity;

	RightTvListener(EcgCollectingActivity2 mActivity){
		ecgCollectingActivity = mActivity;
	}
	
	@Override
	public final void rightTvEvent(String name, String sex, String birthday) {
		ecgCollectingActivity.holterUserDialog.cancel();
		
		// The dialog closes first, then name, sex and birthday go to sendHolterUserInfo as received.
		ecgCollectingActivity.sendHolterUserInfo(name, sex, birthday);
	}

}
