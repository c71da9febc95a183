package com.symetia.ecg.axd.lib.playback.userInterface;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * On any message, draws the enlarged view into a bitmap, keeps it in activity.bitmap, and writes
 * it through saveBitmap.
 */
final class BitmapHandler extends Handler {

	/**
	 * Enlarge activity whose view is saved
	 */
	final EnlargeActivity activity;

	/**
	 * Construct this handler for the Enlarge view
	 */
	BitmapHandler(
			EnlargeActivity activity
	) {

		super();
        this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {

		// The view's current size decides the bitmap size.
		super.handleMessage(msg);
		activity.bitmap = EnlargeActivity.viewToBitmap(activity.enlargeView);
		EnlargeActivity.saveBitmap(activity.bitmap);
		Log.i("ecgdev", "--------mBitmap:" + activity.bitmap.getByteCount());
	}
}
