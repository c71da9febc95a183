/*
 * A timer task that glides a LoopView's offset toward a resting point in shrinking steps. The
 * first run fixes the total distance to travel. Each later run moves offset by a tenth of what is
 * left and posts message 1000 to drawHandler. Once nothing is left it cancels the shared timer and
 * posts 3000.
 */
package com.symetia.ecg.axd.lib.mypicker;

import java.util.Timer;
import java.util.TimerTask;

final class ScrollTask extends TimerTask {
    final LoopView loopView;
    int remaining;
    final Timer timer;
    final int startOffset;
    int step;

    ScrollTask(LoopView loopView, int startOffset, Timer timer) {
        this.loopView = loopView;
        this.startOffset = startOffset;
        this.timer = timer;
        remaining = Integer.MAX_VALUE;
        step = 0;
    }

    @Override
    public final void run() {
        // MAX_VALUE marks the first run. Past half of itemCount*itemHeight the distance wraps a
        // full cycle: with a 200 cycle, startOffset 30 gives -30, 150 gives 50 and -150 gives -50.
        if (remaining == Integer.MAX_VALUE) {
            if (startOffset < 0) {
                if ((float) -startOffset > loopView.itemCount * loopView.itemHeight / 2.0F) {
                    remaining = (int) (-loopView.itemCount * loopView.itemHeight - startOffset);
                } else {
                    remaining = -startOffset;
                }
            } else {
                if ((float) startOffset > loopView.itemCount * loopView.itemHeight / 2.0F) {
                    remaining = (int) (loopView.itemCount * loopView.itemHeight - startOffset);
                } else {
                    remaining = -startOffset;
                }
            }
        }
        // Remaining -30 gives step -3. Remaining 5 truncates to 0, so step becomes 1 to keep
        // converging until remaining reaches zero.
        step = (int) ((float) remaining * 0.1F);
        if (step == 0) {
            if (remaining < 0) {
                step = -1;
            } else {
                step = 1;
            }
        }

        if (Math.abs(remaining) <= 0) {
            timer.cancel();
            loopView.drawHandler.sendEmptyMessage(3000);
        } else {
            loopView.offset = loopView.offset + step;
            loopView.drawHandler.sendEmptyMessage(1000);
            remaining = remaining - step;
        }
    }
}
