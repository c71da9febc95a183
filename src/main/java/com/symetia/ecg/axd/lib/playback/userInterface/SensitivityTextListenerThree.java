/*
 * Attached by SensitivityHandler for message code 3. When the second background reports its
 * sensitivity value, it sizes the controller's sensitivity text to 2.5 grid widths in pixels and
 * sets the string built from that value.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.util.TypedValue;

import blb.HRBinData.main.others.SensitivityInfoCallBack;

final class SensitivityTextListenerThree implements SensitivityInfoCallBack {

	/**
	 * Handler whose controller shows the sensitivity text
	 */
	final SensitivityHandler owner;

	/**
	 * Construct this sensitivity callback
	 */
	SensitivityTextListenerThree(
			SensitivityHandler owner
	) {

		super();
        this.owner = owner;
	}

	@Override
	public final void sensitivityInfoReady(int value) {
		// For example, a gridWidth of 10 gives a text size of 25 px.
		owner.owner.sensitivityInfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2.5f * owner.owner.gridWidth);
		owner.owner.sensitivityInfoText.setText(PlaybackViewController.buildSensitivityText(value));
	}
}
