/*
 * Fills the controller's wave and background views on the looper it is given, choosing the layout
 * by message code. Code 1 draws the primary view from pointsData. Code 2 draws the primary view
 * from mergedPointsData and the second view from dataArray. Code 3 draws only the second view,
 * from pointsData. Each branch ends by refreshing the controller's bottom info.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

final class SensitivityHandler extends Handler {

	/**
	 * Controller whose wave views are filled with data
	 */
	final PlaybackViewController owner;

	/**
	 * Construct this handler on the given looper
	 */
	SensitivityHandler(
			PlaybackViewController owner,
			Looper looper
	) {

		super(looper);
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {


		super.handleMessage(msg);
		// Codes other than 1, 2 and 3 fall through without drawing or refreshing.
		if (msg.what == 1) {
			owner.view12.setupWave(owner.effectivePoints, owner.pointIndexes, owner.top, owner.sampleRate,
					owner.pointsData, owner.extraIds12, 1, owner.speed, owner.offset, owner.gridWidth, owner.dataScale);
			Log.i("ecgdev", "-------------run tools to set data");
			// A sensitivity text callback is attached only when the matching scroll view is
			// visible, so a hidden layout never updates sensitivityInfoText.
			owner.bg12.setupBackground(owner.sampleRate, owner.pointsData, owner.speed, owner.offset,
					owner.scroll12.getVisibility() == View.VISIBLE ? new SensitivityTextListenerOne(this) : null, owner.gridWidth);
			PlaybackViewController.refreshBottomInfo(owner);
		} else if (msg.what == 2) {
			owner.view12.setupWave(owner.effectivePoints, owner.pointIndexes, owner.top, owner.sampleRate,
					owner.mergedPointsData, owner.extraIds12, 1, owner.speed, owner.offset, owner.gridWidth, owner.dataScale);
			owner.bg12.setupBackground(owner.sampleRate, owner.mergedPointsData, owner.speed, owner.offset,
					owner.scroll12.getVisibility() == View.VISIBLE ? new SensitivityTextListenerTwo(this) : null, owner.gridWidth);
			// The second view uses secondPoints, channelList and timeLength where the primary one
			// uses effectivePoints, pointIndexes and sampleRate, and it takes mode 2 instead of 1.
			// Its background in this branch gets no sensitivity callback.
			owner.view12Second.setupWave(owner.secondPoints, owner.channelList, owner.top, owner.timeLength,
					owner.dataArray, owner.extraIds12Second, 2, owner.speed, owner.offset, owner.gridWidth, owner.dataScale);
			owner.bg12Second.setupBackground(owner.timeLength, owner.dataArray, owner.speed, owner.offset, null, owner.gridWidth);
			Log.i("ecgdev", "width 12:" + owner.view12.getLayoutParams().width +
					", second 12 width:" + owner.view12Second.getLayoutParams().width +
					", width 12 get:" + owner.view12.getWidth());
			PlaybackViewController.refreshBottomInfo(owner);
		} else if (msg.what == 3) {
			owner.view12Second.setupWave(owner.secondPoints, owner.channelList, owner.top, owner.timeLength,
					owner.pointsData, owner.extraIds12Second, 2, owner.speed, owner.offset, owner.gridWidth, owner.dataScale);
			owner.bg12Second.setupBackground(owner.timeLength, owner.pointsData, owner.speed, owner.offset,
					owner.scroll12Second.getVisibility() == View.VISIBLE ? new SensitivityTextListenerThree(this) : null,
					owner.gridWidth);
			PlaybackViewController.refreshBottomInfo(owner);
		}
	}
}
