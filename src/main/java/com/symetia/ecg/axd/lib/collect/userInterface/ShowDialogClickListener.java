package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener{
	EcgCollectingActivity2 activity;

	ShowDialogClickListener(EcgCollectingActivity2 mActivity){
		activity = mActivity;
	}
	
	@Override
	public final void onClick(View v) {
		// The notice dialog closes before dynamicDialog opens, then holterUserDialog shows.
		activity.holterNoticeDialog.cancel();
		activity.dynamicDialog.show();
		activity.holterUserDialog.show();
	}

}
