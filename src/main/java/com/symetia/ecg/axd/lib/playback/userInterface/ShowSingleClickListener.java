/*
 * Switches the display to strip 261: it hides the 341 layout, strip 12 and strip 262 with their
 * backgrounds, and shows scroll261 and its background, doing the same for the second record while
 * compareView2Container is visible. It queues redraw messages on filterHandler both before and
 * after the second-record switch.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.view.View;

final class ShowSingleClickListener implements View.OnClickListener {
    final PlaybackViewController controller;

    ShowSingleClickListener(PlaybackViewController controller) {
        this.controller = controller;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.controller.layout341.setVisibility(View.INVISIBLE);
        this.controller.layout341Bg.setVisibility(View.INVISIBLE);
        this.controller.scroll12.setVisibility(View.INVISIBLE);
        this.controller.bg12.setVisibility(View.INVISIBLE);
        // Only the 261 pair is made visible, so a redraw passes a sensitivity callback to the
        // strip 261 background.
        this.controller.scroll261.setVisibility(View.VISIBLE);
        this.controller.top261Bg.setVisibility(View.VISIBLE);
        this.controller.scroll262.setVisibility(View.INVISIBLE);
        this.controller.bottom262Bg.setVisibility(View.INVISIBLE);
        // Sent regardless of the container, so message 4 is queued twice when the container is
        // GONE, and both 4 and 5 are queued when it is VISIBLE.
        this.controller.filterHandler.sendEmptyMessage(4);
        // The second record's views change only while its container is visible.
        if (this.controller.compareView2Container.getVisibility() == View.VISIBLE) {
            this.controller.layout341Second.setVisibility(View.INVISIBLE);
            this.controller.layout341BgSecond.setVisibility(View.INVISIBLE);
            this.controller.scroll12Second.setVisibility(View.INVISIBLE);
            this.controller.bg12Second.setVisibility(View.INVISIBLE);
            this.controller.secondScroll261.setVisibility(View.VISIBLE);
            this.controller.secondTop261Bg.setVisibility(View.VISIBLE);
            this.controller.secondScroll262.setVisibility(View.INVISIBLE);
            this.controller.secondBottom262.setVisibility(View.INVISIBLE);
        }
        // An INVISIBLE container sends nothing more here; only the earlier message 4 is queued.
        if (this.controller.compareView2Container.getVisibility() == View.VISIBLE) {
            this.controller.filterHandler.sendEmptyMessage(5);
        } else if (this.controller.compareView2Container.getVisibility() == View.GONE) {
            this.controller.filterHandler.sendEmptyMessage(4);
        }
    }
}
