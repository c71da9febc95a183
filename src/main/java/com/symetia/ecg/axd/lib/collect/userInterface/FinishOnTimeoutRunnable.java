/*
 * Finishes the held EcgCollectingActivity2 when run; the activity is fixed at construction and
 * never replaced.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class FinishOnTimeoutRunnable implements Runnable {
    final EcgCollectingActivity2 activity;

    FinishOnTimeoutRunnable(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
