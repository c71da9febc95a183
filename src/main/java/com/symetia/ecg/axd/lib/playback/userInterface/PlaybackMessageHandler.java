/*
 * Handles redraw messages by passing the controller's shared drawing state to the strip views and
 * their backgrounds. The first record is drawn from effectivePoints with pointIndexes, sampleRate
 * and pointsData; the second is drawn from secondPoints with channelList, timeLength and
 * dataArray. A background gets a callback that fills the shared sensitivity label only when its
 * scroll view is visible, so a hidden strip never changes that label. refreshBottomInfo runs after
 * every message, including codes other than 4, 5 and 6.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Redraws rhythm strips 261 and 262 and then runs refreshBottomInfo. Message 4 draws the first record
 * only, 5 draws both records, and 6 draws only the second record.
 */
final class PlaybackMessageHandler extends Handler {
    final PlaybackViewController controller;

    PlaybackMessageHandler(PlaybackViewController controller) {
        this.controller = controller;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        // The base Handler.handleMessage does nothing, so this call has no effect on the branches
        // below.
        super.handleMessage(msg);
        if (msg.what == 4) {
            Log.i("lyj", "------handler 26 single");
            // Record selector 1 marks first-record data; message 5 draws these four views the same
            // way and differs only in the callback classes.
            this.controller.view261.drawPoints(this.controller.effectivePoints, this.controller.pointIndexes, this.controller.top, this.controller.sampleRate, this.controller.pointsData, this.controller.extraIds261, 1, this.controller.speed, this.controller.offset, this.controller.gridWidth);
            // getVisibility() == 0 tests View.VISIBLE; for a hidden strip, null is passed and the
            // label is left unchanged.
            this.controller.bg261.drawBackground(this.controller.sampleRate, this.controller.pointsData, this.controller.speed, this.controller.offset, this.controller.scroll261.getVisibility() == 0 ? new Handler261BgCallback(this) : null, this.controller.gridWidth);
            this.controller.view262.drawPoints(this.controller.effectivePoints, this.controller.pointIndexes, this.controller.top, this.controller.sampleRate, this.controller.pointsData, this.controller.extraIds262, 1, this.controller.speed, this.controller.offset, this.controller.gridWidth);
            this.controller.bg262.drawBackground(this.controller.sampleRate, this.controller.pointsData, this.controller.speed, this.controller.offset, this.controller.scroll262.getVisibility() == 0 ? new Handler262BgCallback(this) : null, this.controller.gridWidth);
        } else if (msg.what == 5) {
            Log.i("lyj", "-------handler 26 compare");
            this.controller.view261.drawPoints(this.controller.effectivePoints, this.controller.pointIndexes, this.controller.top, this.controller.sampleRate, this.controller.pointsData, this.controller.extraIds261, 1, this.controller.speed, this.controller.offset, this.controller.gridWidth);
            this.controller.bg261.drawBackground(this.controller.sampleRate, this.controller.pointsData, this.controller.speed, this.controller.offset, this.controller.scroll261.getVisibility() == 0 ? new Compare261BgCallback(this) : null, this.controller.gridWidth);
            this.controller.view262.drawPoints(this.controller.effectivePoints, this.controller.pointIndexes, this.controller.top, this.controller.sampleRate, this.controller.pointsData, this.controller.extraIds262, 1, this.controller.speed, this.controller.offset, this.controller.gridWidth);
            this.controller.bg262.drawBackground(this.controller.sampleRate, this.controller.pointsData, this.controller.speed, this.controller.offset, this.controller.scroll262.getVisibility() == 0 ? new Compare262BgCallback(this) : null, this.controller.gridWidth);
            // The second record is drawn with record selector 2 and its own extra ids, with
            // timeLength in the place sampleRate holds for the first record.
            this.controller.secondView261.drawPoints(this.controller.secondPoints, this.controller.channelList, this.controller.top, this.controller.timeLength, this.controller.dataArray, this.controller.secondExtraIds261, 2, this.controller.speed, this.controller.offset, this.controller.gridWidth);
            // Both second-record backgrounds get null in this branch, so in compare mode only the
            // first record's backgrounds can set the label.
            this.controller.secondBg261.drawBackground(this.controller.timeLength, this.controller.dataArray, this.controller.speed, this.controller.offset, null, this.controller.gridWidth);
            this.controller.secondView262.drawPoints(this.controller.secondPoints, this.controller.channelList, this.controller.top, this.controller.timeLength, this.controller.dataArray, this.controller.secondExtraIds262, 2, this.controller.speed, this.controller.offset, this.controller.gridWidth);
            this.controller.secondBg262.drawBackground(this.controller.timeLength, this.controller.dataArray, this.controller.speed, this.controller.offset, null, this.controller.gridWidth);
        } else if (msg.what == 6) {
            Log.i("lyj", "-----second points size:" + this.controller.secondPoints.size() + ", widthparam:" + this.controller.timeLength);
            this.controller.secondView261.drawPoints(this.controller.secondPoints, this.controller.channelList, this.controller.top, this.controller.timeLength, this.controller.dataArray, this.controller.secondExtraIds261, 2, this.controller.speed, this.controller.offset, this.controller.gridWidth);
            this.controller.secondBg261.drawBackground(this.controller.timeLength, this.controller.dataArray, this.controller.speed, this.controller.offset, this.controller.secondScroll261.getVisibility() == 0 ? new SecondPointsBgCallback(this) : null, this.controller.gridWidth);
            this.controller.secondView262.drawPoints(this.controller.secondPoints, this.controller.channelList, this.controller.top, this.controller.timeLength, this.controller.dataArray, this.controller.secondExtraIds262, 2, this.controller.speed, this.controller.offset, this.controller.gridWidth);
            // This strip takes a GuideBgTextCallback while strip 261 takes a
            // SecondPointsBgCallback; both fill the label in the same way.
            this.controller.secondBg262.drawBackground(this.controller.timeLength, this.controller.dataArray, this.controller.speed, this.controller.offset, this.controller.secondScroll262.getVisibility() == 0 ? new GuideBgTextCallback(this) : null, this.controller.gridWidth);
        }
        // Sits outside the if chain, so a message with any other code still refreshes the bottom
        // info.
        PlaybackViewController.refreshBottomInfo(this.controller);
    }
}
