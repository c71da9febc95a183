package com.symetia.ecg.axd.lib.playback.views;

import android.os.Handler;
import android.os.Message;

/**
 * Labels the lead's own background (lead name and calibration pulse) on a later looper pass, with
 * the scale and speed the view holds by then.
 */
final class Cardiograph341RefreshHandler extends Handler {
    final Cardiograph341ViewStatic view;

    Cardiograph341RefreshHandler(Cardiograph341ViewStatic view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (view.currentBackground != null) {
            view.currentBackground.setWaveParams(view.amplitudeScale, view.guideIndex, false, view.pixelsPerSecond, view.gridSize);
        }
    }
}
