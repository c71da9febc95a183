/*
 * Keeps the horizontal scroll views scroll12 and scroll12Second at the same x offset: when either
 * one reports a scroll, the other is moved to match. Both views are limited to the smaller of
 * their two maximum offsets, so neither strip can be shown past the end of the shorter one. The y
 * offset is passed through unchanged.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import blb.HRBinData.main.views.LinkageHScrollView;
import blb.HRBinData.main.views.ScrollViewListener;

final class FirstPairScrollListener implements ScrollViewListener {
    final PlaybackViewController controller;

    FirstPairScrollListener(PlaybackViewController controller) {
        this.controller = controller;
    }

    @Override // com.symetia.ecg.axd.lib.playback.views.ScrollViewListener
    public void onScrollChanged(LinkageHScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (scrollView == this.controller.scroll12) {
            // The maximum offset is the child's measured width minus the viewport's; for example,
            // content 3000 wide in a 1000 viewport gives 2000.
            int maxScrollX12 = this.controller.scroll12.getChildAt(0).getMeasuredWidth() - this.controller.scroll12.getMeasuredWidth();
            int maxScrollX12Second = this.controller.scroll12Second.getChildAt(0).getMeasuredWidth() - this.controller.scroll12Second.getMeasuredWidth();
            // The smaller limit wins; with 2000 and 1500, both views stop at 1500.
            if (maxScrollX12 > maxScrollX12Second) {
                maxScrollX12 = maxScrollX12Second;
            }
            // Beyond the shared limit, both views are set to the limit, including the one the user
            // moved; for example, x = 1800 with a limit of 1500 pulls both back to 1500.
            if (x > maxScrollX12) {
                this.controller.scroll12.scrollTo(maxScrollX12, y);
                this.controller.scroll12Second.scrollTo(maxScrollX12, y);
                return;
            }
            // Within range, only the partner is moved, since the reporting view already sits at x.
            this.controller.scroll12Second.scrollTo(x, y);
        } else if (scrollView == this.controller.scroll12Second) {
            // Same clamp as above, with scroll12Second as the source and scroll12 as the follower.
            int maxScrollX12 = this.controller.scroll12.getChildAt(0).getMeasuredWidth() - this.controller.scroll12.getMeasuredWidth();
            int maxScrollX12Second = this.controller.scroll12Second.getChildAt(0).getMeasuredWidth() - this.controller.scroll12Second.getMeasuredWidth();
            if (maxScrollX12 > maxScrollX12Second) {
                maxScrollX12 = maxScrollX12Second;
            }
            if (x > maxScrollX12) {
                this.controller.scroll12Second.scrollTo(maxScrollX12, y);
                this.controller.scroll12.scrollTo(maxScrollX12, y);
                return;
            }
            this.controller.scroll12.scrollTo(x, y);
        }
    }
}
