/*
 * Yes-button listener that moves the collecting screen into preview mode. It shows a toast view
 * and a bottom notice reading preview mode, and hides the collect, collecting and Holter groups
 * and the picture view. It then closes the connection-failure dialog, starts a device search and
 * shows the Bluetooth scanning icon.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.symetia.ecg.axd.lib.R;
import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class PreviewModeYesListener3 implements TitleContentYesNoDialog.onYesOnclickListener {
	final KXBEcgCollectingActivity activity;

	PreviewModeYesListener3(KXBEcgCollectingActivity activity) {
		this.activity = activity;
	}

	public final void onYesClick() {
		this.activity.showToast1View();
		this.activity.bottomNotifyText.setText("预览模式");
		this.activity.bottomNotifyGroup.setVisibility(View.VISIBLE);
		this.activity.collectDataGroup.setVisibility(View.GONE);
		this.activity.ecgCollectingGroup.setVisibility(View.GONE);
		this.activity.ecgHolterGroup.setVisibility(View.GONE);
		this.activity.connectFailDialog.cancel();
		this.activity.monitorData.startSearch();
		Drawable localDrawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
		this.activity.bluetoothStatusImage.setImageDrawable(localDrawable);
		this.activity.digestPictureView.setVisibility(View.GONE);
	}
}
