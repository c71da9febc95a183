/*
 * Handles the "no" button of the activity's low-battery dialog by closing that dialog and then
 * opening the activity's Holter user-info dialog.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

/***
 * 关闭对话框并显示holter用户信息对话框
 *
 */
final class CancelNoClickListener implements TitleContentYesNoDialog.onNoOnclickListener{
	private final EcgCollectActivity activity;
	CancelNoClickListener(EcgCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onNoClick() {
		activity.batteryLowDialog.cancel();		
		activity.holterUserInfoDialog.show();
	}	
}
