package com.symetia.ecg.axd.lib.playback.userInterface;

import android.view.ViewTreeObserver;

final class EnlargePreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	/**
	 * Enlarge activity to signal once the view is laid out
	 */
	final EnlargeActivity activity;

	/**
	 * Construct this pre-draw listener for the Enlarge view
	 */
	EnlargePreDrawListener(
			EnlargeActivity activity
	) {

		super();
        this.activity = activity;
	}

	@Override
	public final boolean onPreDraw() {
		// Removed first so that setup happens only once, not on every frame.
		activity.enlargeView.getViewTreeObserver().removeOnPreDrawListener(this);
		activity.drawHandler.sendEmptyMessage(100);
		// true lets the current frame draw.
		return true;
	}
}
