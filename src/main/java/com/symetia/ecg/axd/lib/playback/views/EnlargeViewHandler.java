package com.symetia.ecg.axd.lib.playback.views;

import android.os.Handler;
import android.os.Message;

/**
 * After a pinch has changed the enlarged view's grid width, redraws the ruler with the same grid
 * width, range and scale, so its marks keep lining up with the trace.
 */
final class EnlargeViewHandler extends Handler {
    final EnlargeView view;

    EnlargeViewHandler(EnlargeView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (view.rulerView != null) {
            view.rulerView.setupRuler(view.leadIndex, view.smallGridWidth, view.data,
                    new float[]{view.maxValue, view.minValue}, view.calibrationScale);
        }
    }
}
