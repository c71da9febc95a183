/*
 * Sensitivity callback that message 4 gives to the first record's strip 262 background while
 * scroll262 is visible. When the background reports its sensitivity, it resizes and fills the
 * shared label and logs that the text is ready.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.util.Log;

import blb.HRBinData.main.others.SensitivityInfoCallBack;

final class Handler262BgCallback implements SensitivityInfoCallBack {
    final PlaybackMessageHandler handler;

    Handler262BgCallback(PlaybackMessageHandler handler) {
        this.handler = handler;
    }

    @Override // com.symetia.ecg.axd.lib.playback.others.SensitivityInfoCallBack
    public void sensitivityInfoReady(int sensitivity) {
        // The size is in pixels (unit 0): 2.5 times gridWidth, so a gridWidth of 8 gives 20px.
        this.handler.controller.sensitivityInfoText.setTextSize(0, this.handler.controller.gridWidth * 2.5f);
        this.handler.controller.sensitivityInfoText.setText(PlaybackViewController.buildSensitivityText(sensitivity));
        Log.i("blb", "-----------handler262 BG's text ready");
    }
}
