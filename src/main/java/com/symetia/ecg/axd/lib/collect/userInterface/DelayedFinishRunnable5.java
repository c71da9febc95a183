/*
 * Finishes the test collecting activity when run; FinishCollectClickListener posts it with a 100
 * ms delay.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class DelayedFinishRunnable5 implements Runnable {
    final FinishCollectClickListener outer;

    DelayedFinishRunnable5(FinishCollectClickListener listener) {
        outer = listener;
    }

    public final void run() {
        outer.activity.finish();
    }
}
