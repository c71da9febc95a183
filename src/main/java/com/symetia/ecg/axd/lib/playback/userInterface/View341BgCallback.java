/*
 * Sensitivity callback that GuideDataHandler gives only to the first 341 view, and only while
 * layout341 is visible. When that view reports its sensitivity, it sizes and fills the shared
 * label and logs the event.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.util.Log;

import blb.HRBinData.main.others.SensitivityInfoCallBack;

final class View341BgCallback implements SensitivityInfoCallBack {
    final GuideDataHandler handler;

    View341BgCallback(GuideDataHandler handler) {
        this.handler = handler;
    }

    @Override // com.symetia.ecg.axd.lib.playback.others.SensitivityInfoCallBack
    public void sensitivityInfoReady(int sensitivity) {
        // Unit 0 is pixels, so the size is 2.5 grid widths; for example, a gridWidth of 20 gives
        // 50px.
        this.handler.controller.sensitivityInfoText.setTextSize(0, this.handler.controller.gridWidth * 2.5f);
        this.handler.controller.sensitivityInfoText.setText(PlaybackViewController.buildSensitivityText(sensitivity));
        Log.i("blb", "341 view sensitivity");
    }
}
