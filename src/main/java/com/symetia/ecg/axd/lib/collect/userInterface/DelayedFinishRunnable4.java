/*
 * Runnable that finishes the owning activity when run; the caller that posts it chooses the
 * timing.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class DelayedFinishRunnable4 implements Runnable {
    final KnxFacoryActivity activity;

    DelayedFinishRunnable4(KnxFacoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
