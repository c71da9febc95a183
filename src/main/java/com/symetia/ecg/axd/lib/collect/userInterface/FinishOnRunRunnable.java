/*
 * Runnable that finishes the owning activity when run, whatever thread or delay it is posted with.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class FinishOnRunRunnable implements Runnable {
    final KnxFacoryActivity activity;

    FinishOnRunRunnable(KnxFacoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
