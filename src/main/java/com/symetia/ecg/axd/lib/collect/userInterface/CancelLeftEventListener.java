/*
 * Handles the left button of the activity's Holter user-info dialog by cancelling that dialog,
 * without sending any user information to the device.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.HolterUserInfoDialog;

/***
 * 点击左边按钮的事件监听
 *
 */
final class CancelLeftEventListener implements HolterUserInfoDialog.LeftTvEvent {
	private final EcgCollectActivity activity;
	CancelLeftEventListener(EcgCollectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void leftTvEvent() {
		activity.holterUserInfoDialog.cancel();
	}
}
