/*
 * Yes handler of the internet-failure dialog that switches the screen to preview mode. It shows
 * the digest view with a "预览模式" (preview mode) notice and hides the collection groups and
 * digestPictureView. It then closes the dialog, starts the Bluetooth search and sets the scanning
 * icon.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.symetia.ecg.axd.lib.R;
import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class PreviewModeYesListener2 implements TitleContentYesNoDialog.onYesOnclickListener {
	EcgCollectingActivity2 activity;

	PreviewModeYesListener2(EcgCollectingActivity2 mActivity){
		activity = mActivity;
	}

	@Override
	public final void onYesClick() {
		activity.showDigestView();
		activity.bottomNotifyMsgView.setText("预览模式");
		activity.bottomNotifyMsgVG.setVisibility(View.VISIBLE);
		// These hides run after showDigestView, so the groups end up hidden whatever that call
		// set.
		activity.collectDataVG.setVisibility(View.GONE);
		activity.ecgCollectingVG.setVisibility(View.GONE);
		activity.ecgHolterVG.setVisibility(View.GONE);
		activity.internetFailedDialog.cancel();
		activity.interactMonitorData.startSearch();

		Drawable bluetoothDrawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
		activity.bluetoothStatusView.setCompoundDrawablesWithIntrinsicBounds(bluetoothDrawable,null,null,null);
		activity.digestPictureView.setVisibility(View.GONE);
	}

}
