/*
 * Finishes the stored EcgCollectingActivity2 when run, so a caller can schedule finishing as a
 * task.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class FinishOnStartRunnable implements Runnable {
    final EcgCollectingActivity2 activity;

    FinishOnStartRunnable(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
