/*
 * Attached by SensitivityHandler for message code 1. When the primary background reports its
 * sensitivity value, it sets the controller's sensitivity text to 2.5 grid widths in pixels and
 * fills it with the built sensitivity string.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.util.TypedValue;

import blb.HRBinData.main.others.SensitivityInfoCallBack;

final class SensitivityTextListenerOne implements SensitivityInfoCallBack {

	/**
	 * Handler whose controller shows the sensitivity text
	 */
	final SensitivityHandler owner;

	/**
	 * Construct this sensitivity callback
	 */
	SensitivityTextListenerOne(
			SensitivityHandler owner
	) {

		super();
        this.owner = owner;
	}

	@Override
	public final void sensitivityInfoReady(int value) {
		// For example, a gridWidth of 12 gives a text size of 30 px.
		owner.owner.sensitivityInfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2.5f * owner.owner.gridWidth);
		owner.owner.sensitivityInfoText.setText(PlaybackViewController.buildSensitivityText(value));
	}
}
