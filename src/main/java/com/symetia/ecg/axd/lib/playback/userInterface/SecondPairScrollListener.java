/*
 * Keeps scroll261 and secondScroll261, the first and second record's strip 261, at the same
 * horizontal offset: a scroll of either one moves the other to match. Both are limited to the
 * smaller of the two maximum offsets, so the records stay aligned up to the end of the shorter
 * strip.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import blb.HRBinData.main.views.LinkageHScrollView;
import blb.HRBinData.main.views.ScrollViewListener;

final class SecondPairScrollListener implements ScrollViewListener {
    final PlaybackViewController controller;

    SecondPairScrollListener(PlaybackViewController controller) {
        this.controller = controller;
    }

    @Override // com.symetia.ecg.axd.lib.playback.views.ScrollViewListener
    public void onScrollChanged(LinkageHScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (scrollView == this.controller.scroll261) {
            // The maximum offset is child width minus viewport width; for example, 2400 - 900 =
            // 1500.
            int maxScrollX261 = this.controller.scroll261.getChildAt(0).getMeasuredWidth() - this.controller.scroll261.getMeasuredWidth();
            int maxScrollX261Second = this.controller.secondScroll261.getChildAt(0).getMeasuredWidth() - this.controller.secondScroll261.getMeasuredWidth();
            // Use the lower limit; with 1500 and 1200, both views stop at 1200.
            if (maxScrollX261 > maxScrollX261Second) {
                maxScrollX261 = maxScrollX261Second;
            }
            // Past the shared limit, both views are moved back to it; for example, x = 1300 with a
            // limit of 1200 leaves both at 1200.
            if (x > maxScrollX261) {
                this.controller.scroll261.scrollTo(maxScrollX261, y);
                this.controller.secondScroll261.scrollTo(maxScrollX261, y);
                return;
            }
            // In range, only the other view follows, since the source is already at x.
            this.controller.secondScroll261.scrollTo(x, y);
        } else if (scrollView == this.controller.secondScroll261) {
            // Mirror branch: secondScroll261 is the source and scroll261 follows, with the same
            // clamp.
            int maxScrollX261 = this.controller.scroll261.getChildAt(0).getMeasuredWidth() - this.controller.scroll261.getMeasuredWidth();
            int maxScrollX261Second = this.controller.secondScroll261.getChildAt(0).getMeasuredWidth() - this.controller.secondScroll261.getMeasuredWidth();
            if (maxScrollX261 > maxScrollX261Second) {
                maxScrollX261 = maxScrollX261Second;
            }
            if (x > maxScrollX261) {
                this.controller.secondScroll261.scrollTo(maxScrollX261, y);
                this.controller.scroll261.scrollTo(maxScrollX261, y);
                return;
            }
            this.controller.scroll261.scrollTo(x, y);
        }
    }
}
