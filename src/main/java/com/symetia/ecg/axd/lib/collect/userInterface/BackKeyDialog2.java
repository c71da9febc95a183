/*
 * Dialog whose back key is swallowed, so pressing back never dismisses it.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

/***
 * 屏蔽返回键的Dialog对话框
 *
 */
final class BackKeyDialog2 extends Dialog {
	private final xEcgCollectingActivity activity;
	BackKeyDialog2(xEcgCollectingActivity activity, Context context, int theme) {
		super(context, theme);
		this.activity = activity;
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true marks the back press as handled, which stops Dialog's default dismissal;
		// every other key falls through to Dialog unchanged.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i("", "-----key event back");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
