/*
 * Runnable that, when run, calls finish() on the collecting activity passed to its constructor.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class ActivityFinishRunnable implements Runnable {
    final KXBEcgCollectingActivity activity;

    ActivityFinishRunnable(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
