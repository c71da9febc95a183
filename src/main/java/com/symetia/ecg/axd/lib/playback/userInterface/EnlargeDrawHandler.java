/*
 * Fills the enlarged view and its ruler with the activity's samples once layout is done;
 * EnlargePreDrawListener sends the message that triggers this.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.os.Handler;
import android.os.Message;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.utils.LogUtils;

final class EnlargeDrawHandler extends Handler {

	/**
	 * Enlarge activity whose views are filled with data
	 */
	final EnlargeActivity activity;

	/**
	 * Construct this handler for the Enlarge view
	 */
	EnlargeDrawHandler(
			EnlargeActivity activity
	) {

		super();
        this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {

		super.handleMessage(msg);
		// Scans the samples for their largest and smallest values, which are only logged. Reading
		// element 0 requires sourceArray to be non-null and non-empty.
		short max = activity.sourceArray[0];
		short min = activity.sourceArray[0];
		for (int i = 0; i < activity.sourceArray.length; i++) {
			if (activity.sourceArray[i] > max) {
				max = activity.sourceArray[i];
			}
		}
		for (int i = 0; i < activity.sourceArray.length; i++) {
			if (activity.sourceArray[i] < min) {
				min = activity.sourceArray[i];
			}
		}
		LogUtils.v("mSourceArray.length---->" + activity.sourceArray.length + "--max-->" + max + "--min--->" + min);
		// enlargeView gets the container view and the ruler and scroll view ids along with the
		// data; the ruler is given no marker list.
		activity.enlargeView.setupWithData(activity.signalIndex, activity.contentView, R.id.rulerView, R.id.xScrollView, activity.sourceArray, activity.lpIndexList, activity.gridWidth,activity.digestFrequency, activity.calibrationScale);
		activity.rulerView.setupRuler(activity.signalIndex, activity.gridWidth, activity.sourceArray, null, activity.calibrationScale);

	}
}
