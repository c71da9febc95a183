/*
 * Sensitivity callback that message 6 gives to the second record's strip 262 background while
 * secondScroll262 is visible; it sets the shared label to 2.5 grid widths in pixels and shows the
 * reported sensitivity, without logging.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import blb.HRBinData.main.others.SensitivityInfoCallBack;

final class GuideBgTextCallback implements SensitivityInfoCallBack {
    final PlaybackMessageHandler handler;

    GuideBgTextCallback(PlaybackMessageHandler handler) {
        this.handler = handler;
    }

    @Override // com.symetia.ecg.axd.lib.playback.others.SensitivityInfoCallBack
    public void sensitivityInfoReady(int sensitivity) {
        this.handler.controller.sensitivityInfoText.setTextSize(0, this.handler.controller.gridWidth * 2.5f);
        this.handler.controller.sensitivityInfoText.setText(PlaybackViewController.buildSensitivityText(sensitivity));
    }
}
