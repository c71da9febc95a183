package com.symetia.ecg.axd.lib.playback.views;

import android.os.Handler;
import android.os.Message;

/**
 * Shows this lead in the selected (long) view: arg1 is the selected view's id, arg2 its
 * background's id. Index 13 sends the selected view into its multi-lead branch, with this lead's
 * index as its selected index.
 */
final class Cardiograph341DrawHandler extends Handler {
    final Cardiograph341ViewStatic view;

    Cardiograph341DrawHandler(Cardiograph341ViewStatic view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        int selectedId = msg.arg1;
        int selectedBgId = msg.arg2;
        view.selectedViewStatic.drawGuideData(view.dataPoints, view.markedIndexes, 13, view.maxDistance, selectedId,
                selectedBgId, view.guideIndex, view.parentView, view.pixelsPerSample, view.pixelsPerSecond,
                view.flagIndex, view.amplitudeScale, null, view.gridSize);
        view.backgroundView.setWaveParams(view.amplitudeScale, view.guideIndex, true, view.pixelsPerSecond, view.gridSize);
    }
}
