/*
 * Keeps scroll262 and secondScroll262, the two records' strip 262, scrolled to the same x: when
 * either reports a scroll, the other is moved to match. Both are limited to the smaller of their
 * two maximum offsets, so the longer strip cannot scroll past the end of the shorter one.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import blb.HRBinData.main.views.LinkageHScrollView;
import blb.HRBinData.main.views.ScrollViewListener;

final class ThirdPairScrollListener implements ScrollViewListener {
    final PlaybackViewController controller;

    ThirdPairScrollListener(PlaybackViewController controller) {
        this.controller = controller;
    }

    @Override // com.symetia.ecg.axd.lib.playback.views.ScrollViewListener
    public void onScrollChanged(LinkageHScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (scrollView == this.controller.scroll262) {
            // The maximum offset is child width minus viewport width; for example, 3200 - 1000 =
            // 2200.
            int maxScrollX262 = this.controller.scroll262.getChildAt(0).getMeasuredWidth() - this.controller.scroll262.getMeasuredWidth();
            int maxScrollX262Second = this.controller.secondScroll262.getChildAt(0).getMeasuredWidth() - this.controller.secondScroll262.getMeasuredWidth();
            // Keep the lower limit; with 2200 and 1800, both views stop at 1800.
            if (maxScrollX262 > maxScrollX262Second) {
                maxScrollX262 = maxScrollX262Second;
            }
            // Past the shared limit, both views are reset to it; for example, x = 2000 with a
            // limit of 1800 puts both at 1800.
            if (x > maxScrollX262) {
                this.controller.scroll262.scrollTo(maxScrollX262, y);
                this.controller.secondScroll262.scrollTo(maxScrollX262, y);
                return;
            }
            // In range, only the partner moves; the reporting view is already at x.
            this.controller.secondScroll262.scrollTo(x, y);
        } else if (scrollView == this.controller.secondScroll262) {
            // Mirror branch: secondScroll262 is the source and scroll262 follows, with the same
            // clamp.
            int maxScrollX262 = this.controller.scroll262.getChildAt(0).getMeasuredWidth() - this.controller.scroll262.getMeasuredWidth();
            int maxScrollX262Second = this.controller.secondScroll262.getChildAt(0).getMeasuredWidth() - this.controller.secondScroll262.getMeasuredWidth();
            if (maxScrollX262 > maxScrollX262Second) {
                maxScrollX262 = maxScrollX262Second;
            }
            if (x > maxScrollX262) {
                this.controller.secondScroll262.scrollTo(maxScrollX262, y);
                this.controller.scroll262.scrollTo(maxScrollX262, y);
                return;
            }
            this.controller.scroll262.scrollTo(x, y);
        }
    }
}
