/*
 * Switches the display to strip 262: it hides the 341 layout, strip 12 and strip 261 with their
 * backgrounds, and shows scroll262 and its background. The second record's matching views are
 * switched the same way only while compareView2Container is visible. It then asks filterHandler
 * for a redraw: message 5 when the second record is shown, and message 4 when its container is
 * GONE.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.view.View;

final class ShowCompareClickListener implements View.OnClickListener {
    final PlaybackViewController controller;

    ShowCompareClickListener(PlaybackViewController controller) {
        this.controller = controller;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Views hidden here are INVISIBLE, so they keep their layout space.
        this.controller.layout341.setVisibility(View.INVISIBLE);
        this.controller.layout341Bg.setVisibility(View.INVISIBLE);
        this.controller.scroll12.setVisibility(View.INVISIBLE);
        this.controller.bg12.setVisibility(View.INVISIBLE);
        this.controller.scroll261.setVisibility(View.INVISIBLE);
        this.controller.top261Bg.setVisibility(View.INVISIBLE);
        // Only the 262 pair is made visible, so strip 262 is the one whose background can set the
        // sensitivity label on the redraw.
        this.controller.scroll262.setVisibility(View.VISIBLE);
        this.controller.bottom262Bg.setVisibility(View.VISIBLE);
        // Second-record views change only while their container is visible; otherwise they keep
        // their previous visibility.
        if (this.controller.compareView2Container.getVisibility() == View.VISIBLE) {
            this.controller.layout341Second.setVisibility(View.INVISIBLE);
            this.controller.layout341BgSecond.setVisibility(View.INVISIBLE);
            this.controller.scroll12Second.setVisibility(View.INVISIBLE);
            this.controller.bg12Second.setVisibility(View.INVISIBLE);
            this.controller.secondScroll261.setVisibility(View.INVISIBLE);
            this.controller.secondTop261Bg.setVisibility(View.INVISIBLE);
            this.controller.secondScroll262.setVisibility(View.VISIBLE);
            this.controller.secondBottom262.setVisibility(View.VISIBLE);
        }
        // A container that is INVISIBLE matches neither test, so no redraw message is sent.
        if (this.controller.compareView2Container.getVisibility() == View.VISIBLE) {
            this.controller.filterHandler.sendEmptyMessage(5);
        } else if (this.controller.compareView2Container.getVisibility() == View.GONE) {
            this.controller.filterHandler.sendEmptyMessage(4);
        }
    }
}
