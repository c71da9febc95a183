/*
 * Runnable whose run finishes the owning activity; it holds no state beyond that activity
 * reference.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class FinishTaskRunnable implements Runnable {
    final KnxFacoryActivity activity;

    FinishTaskRunnable(KnxFacoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
