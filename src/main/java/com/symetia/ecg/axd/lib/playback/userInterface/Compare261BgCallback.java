/*
 * Sensitivity callback that PlaybackMessageHandler passes to the first record's strip 261
 * background on message 5, the compare redraw, but only while scroll261 is visible. When the
 * background reports its sensitivity, the callback sizes and fills the controller's shared
 * sensitivity label and logs that the text is ready.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.util.Log;

import blb.HRBinData.main.others.SensitivityInfoCallBack;

final class Compare261BgCallback implements SensitivityInfoCallBack {
    final PlaybackMessageHandler handler;

    Compare261BgCallback(PlaybackMessageHandler handler) {
        this.handler = handler;
    }

    @Override // com.symetia.ecg.axd.lib.playback.others.SensitivityInfoCallBack
    public void sensitivityInfoReady(int sensitivity) {
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is 2.5 grid widths in pixels; for
        // example, a gridWidth of 12 gives 30px.
        this.handler.controller.sensitivityInfoText.setTextSize(0, this.handler.controller.gridWidth * 2.5f);
        this.handler.controller.sensitivityInfoText.setText(PlaybackViewController.buildSensitivityText(sensitivity));
        Log.i("blb", "-----------handler261 BG's text ready");
    }
}
