package com.symetia.ecg.axd.lib.playback.userInterface;

import android.view.View;

/**
 * Switches the first record to strip 262. The second record switches too when its container is
 * shown.
 */
final class ShowCompareClickListener implements View.OnClickListener {
    final PlaybackViewController controller;

    ShowCompareClickListener(PlaybackViewController controller) {
        this.controller = controller;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Visibility 4 is INVISIBLE, 0 is VISIBLE and 8 is GONE. Views hidden here keep their
        // layout space.
        this.controller.layout341.setVisibility(4);
        this.controller.layout341Bg.setVisibility(4);
        this.controller.scroll12.setVisibility(4);
        this.controller.bg12.setVisibility(4);
        this.controller.scroll261.setVisibility(4);
        this.controller.top261Bg.setVisibility(4);
        this.controller.scroll262.setVisibility(0);
        this.controller.bottom262Bg.setVisibility(0);
        if (this.controller.compareView2Container.getVisibility() == 0) {
            this.controller.layout341Second.setVisibility(4);
            this.controller.layout341BgSecond.setVisibility(4);
            this.controller.scroll12Second.setVisibility(4);
            this.controller.bg12Second.setVisibility(4);
            this.controller.secondScroll261.setVisibility(4);
            this.controller.secondTop261Bg.setVisibility(4);
            this.controller.secondScroll262.setVisibility(0);
            this.controller.secondBottom262.setVisibility(0);
        }
        // Visibility is set first because the redraw gives sensitivity callbacks only to visible
        // strips. An INVISIBLE container sends no message.
        if (this.controller.compareView2Container.getVisibility() == 0) {
            this.controller.filterHandler.sendEmptyMessage(5);
        } else if (this.controller.compareView2Container.getVisibility() == 8) {
            this.controller.filterHandler.sendEmptyMessage(4);
        }
    }
}
