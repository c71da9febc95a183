/*
 * On message 7, collects the guide points of all twelve leads from every entry of the controller's
 * effectivePoints and hands each lead's list to its own view in the 341 layout, then refreshes the
 * bottom information. The lists are rebuilt from scratch on each message, so every view receives
 * the full concatenation in effectivePoints order rather than only new points. All twelve draws
 * read the controller's secondAmplitude, top, sampleRate, speed, offset and gridWidth, so these
 * fields must be set before the message is sent. The drawing calls touch views, so the handler
 * must run on the thread that owns them.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.os.Handler;
import android.os.Message;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.bean.EffectivePointData;

import heartrate.tools.GuidePoint;

import java.util.ArrayList;
import java.util.List;

final class GuideDataHandler extends Handler {
    final PlaybackViewController controller;

    GuideDataHandler(PlaybackViewController controller) {
        this.controller = controller;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only what 7 is acted on; any other code neither draws nor refreshes the bottom info,
        // because refreshBottomInfo sits inside this branch.
        if (msg.what == 7) {
            // One list per view, in the same order as the lead indices 0 to 11 passed to
            // drawGuideData below.
            List<GuidePoint> iList = new ArrayList<>();
            List<GuidePoint> iiList = new ArrayList<>();
            List<GuidePoint> iiiList = new ArrayList<>();
            List<GuidePoint> avrList = new ArrayList<>();
            List<GuidePoint> avlList = new ArrayList<>();
            List<GuidePoint> avfList = new ArrayList<>();
            List<GuidePoint> v1List = new ArrayList<>();
            List<GuidePoint> v2List = new ArrayList<>();
            List<GuidePoint> v3List = new ArrayList<>();
            List<GuidePoint> v4List = new ArrayList<>();
            List<GuidePoint> v5List = new ArrayList<>();
            List<GuidePoint> v6List = new ArrayList<>();
            // Entries are appended in list order; for example, two entries holding 3 and 4
            // first-lead points leave iList with 7, the first entry's three first. An empty
            // effectivePoints gives twelve empty lists, and the views are still drawn with them.
            for (int i = 0; i < this.controller.effectivePoints.size(); i++) {
                EffectivePointData ecgPointsBean = this.controller.effectivePoints.get(i);
                iList.addAll(ecgPointsBean.getOneGuideData());
                iiList.addAll(ecgPointsBean.getTwoGuideData());
                iiiList.addAll(ecgPointsBean.getThreeGuideData());
                avrList.addAll(ecgPointsBean.getAVRGuideData());
                avlList.addAll(ecgPointsBean.getAVLGuideData());
                avfList.addAll(ecgPointsBean.getAVFGuideData());
                v1List.addAll(ecgPointsBean.getV1GuideData());
                v2List.addAll(ecgPointsBean.getV2GuideData());
                v3List.addAll(ecgPointsBean.getV3GuideData());
                v4List.addAll(ecgPointsBean.getV4GuideData());
                v5List.addAll(ecgPointsBean.getV5GuideData());
                v6List.addAll(ecgPointsBean.getV6GuideData());
            }
            // Only this first view gets a sensitivity callback, and only while layout341 is
            // visible (0 is View.VISIBLE); the other eleven pass null, so only this draw can
            // update the shared label. Each call passes row n of pointsData, column 2, narrowed to
            // int, for lead n.
            this.controller.view341I.drawGuideData(iList, this.controller.pointIndexes, 0, this.controller.secondAmplitude, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view3411BG, this.controller.top,
                    this.controller.sampleRate, this.controller.speed, (int) this.controller.pointsData[0][2], this.controller.offset, this.controller.layout341.getVisibility() == 0 ? new View341BgCallback(this) : null,
                    this.controller.gridWidth);
            // From here on, each call differs only in its list, lead index, pointsData row and
            // background id; static341ViewSelected and view341SelectedBG are the same for all
            // twelve views.
            this.controller.view341II.drawGuideData(iiList, this.controller.pointIndexes, 1, this.controller.secondAmplitude, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view3412BG, this.controller.top,
                    this.controller.sampleRate, this.controller.speed, (int) this.controller.pointsData[1][2], this.controller.offset, null, this.controller.gridWidth);
            this.controller.view341III.drawGuideData(iiiList, this.controller.pointIndexes, 2, this.controller.secondAmplitude, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view3413BG, this.controller.top,
                    this.controller.sampleRate, this.controller.speed, (int) this.controller.pointsData[2][2], this.controller.offset, null, this.controller.gridWidth);
            this.controller.view341AVR.drawGuideData(avrList, this.controller.pointIndexes, 3, this.controller.secondAmplitude, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view341AVRBG, this.controller.top,
                    this.controller.sampleRate, this.controller.speed, (int) this.controller.pointsData[3][2], this.controller.offset, null, this.controller.gridWidth);
            this.controller.view341AVL.drawGuideData(avlList, this.controller.pointIndexes, 4, this.controller.secondAmplitude, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view341AVLBG, this.controller.top,
                    this.controller.sampleRate, this.controller.speed, (int) this.controller.pointsData[4][2], this.controller.offset, null, this.controller.gridWidth);
            this.controller.view341AVF.drawGuideData(avfList, this.controller.pointIndexes, 5, this.controller.secondAmplitude, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view341AVFBG, this.controller.top,
                    this.controller.sampleRate, this.controller.speed, (int) this.controller.pointsData[5][2], this.controller.offset, null, this.controller.gridWidth);
            this.controller.view341V1.drawGuideData(v1List, this.controller.pointIndexes, 6, this.controller.secondAmplitude, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view341V1BG, this.controller.top,
                    this.controller.sampleRate, this.controller.speed, (int) this.controller.pointsData[6][2], this.controller.offset, null, this.controller.gridWidth);
            this.controller.view341V2.drawGuideData(v2List, this.controller.pointIndexes, 7, this.controller.secondAmplitude, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view341V2BG, this.controller.top,
                    this.controller.sampleRate, this.controller.speed, (int) this.controller.pointsData[7][2], this.controller.offset, null, this.controller.gridWidth);
            this.controller.view341V3.drawGuideData(v3List, this.controller.pointIndexes, 8, this.controller.secondAmplitude, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view341V3BG, this.controller.top,
                    this.controller.sampleRate, this.controller.speed, (int) this.controller.pointsData[8][2], this.controller.offset, null, this.controller.gridWidth);
            this.controller.view341V4.drawGuideData(v4List, this.controller.pointIndexes, 9, this.controller.secondAmplitude, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view341V4BG, this.controller.top,
                    this.controller.sampleRate, this.controller.speed, (int) this.controller.pointsData[9][2], this.controller.offset, null, this.controller.gridWidth);
            this.controller.view341V5.drawGuideData(v5List, this.controller.pointIndexes, 10, this.controller.secondAmplitude, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view341V5BG, this.controller.top,
                    this.controller.sampleRate, this.controller.speed, (int) this.controller.pointsData[10][2], this.controller.offset, null, this.controller.gridWidth);
            this.controller.view341V6.drawGuideData(v6List, this.controller.pointIndexes, 11, this.controller.secondAmplitude, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view341V6BG, this.controller.top,
                    this.controller.sampleRate, this.controller.speed, (int) this.controller.pointsData[11][2], this.controller.offset, null, this.controller.gridWidth);
            // Runs after all twelve draw calls have been issued, still within the what 7 branch.
            PlaybackViewController.refreshBottomInfo(this.controller);
        }
    }
}
